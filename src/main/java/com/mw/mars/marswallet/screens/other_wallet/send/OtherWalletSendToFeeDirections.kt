/*
 * Navigation action from the send screen to the fee screen. It pairs a fixed action id with a
 * Bundle that carries gas price and gas limit as strings under "gasPrice" and "gasLimit", and
 * equality rests on those two strings.
 */
package com.mw.mars.marswallet.screens.other_wallet.send

import android.os.Bundle

import androidx.navigation.NavDirections

import com.mw.mars.marswallet.mainnet.R

internal class OtherWalletSendToFeeDirections(
    private val gasPrice: String,
    private val gasLimit: String
) : NavDirections {

    override fun getActionId(): Int = R.id.action_otherWalletSendFragment_to_otherWalletFeeFragment

    /**
     * Each call builds a new Bundle, so callers may change it without touching this object.
     */
    override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("gasPrice", this.gasPrice)
            result.putString("gasLimit", this.gasLimit)
            return result
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other is OtherWalletSendToFeeDirections) {
            val directions = other as OtherWalletSendToFeeDirections?
            if (this.gasPrice == directions!!.gasPrice && this.gasLimit == directions.gasLimit) {
                return true
            }
        }
        return false
    }

    /**
     * This works out to 31 * gasPrice.hashCode() + gasLimit.hashCode(). For hashes 2 and 5 that
     * gives 67, and it stays consistent with equals, which compares the same two strings.
     */
    override fun hashCode(): Int {
        var result = 0
        result = 31 * result + this.gasPrice.hashCode()
        result = 31 * result + this.gasLimit.hashCode()
        return result
    }

    override fun toString(): String {
        return "ActionOtherWalletSendFragmentToOtherWalletFeeFragment(gasPrice=" + this.gasPrice + ", gasLimit=" + this.gasLimit + ")"
    }
}
