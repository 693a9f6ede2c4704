/*
 * Describes the navigation from the category screen to the address screen, carrying one
 * WalletAddress; Navigation calls getActionId for the destination action and getArguments for the
 * bundle that screen reads.
 */
package com.mw.mars.marswallet.screens.category

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.mw.mars.marswallet.core.entities.WalletAddress
import com.mw.mars.marswallet.mainnet.R
import java.io.Serializable

internal class ActionToAddressFragment(private val walletAddress: WalletAddress) :
    NavDirections {

    /**
     * Two instances are equal only when their addresses are equal, which matches hashCode, since
     * it also uses the address alone.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as ActionToAddressFragment

        if (walletAddress != other.walletAddress) return false

        return true
    }

    override fun hashCode(): Int {
        return walletAddress.hashCode()
    }

    override fun toString(): String {
        return "ActionCategoryFragmentToAddressFragment(walletAddress=$walletAddress)"
    }

    override fun getArguments(): Bundle {
        val result = Bundle()
        // The branch is chosen from the declared WalletAddress class, not from the runtime object,
        // so every address takes the same storage path; the bundle key is "walletAddress".
        if (Parcelable::class.java.isAssignableFrom(WalletAddress::class.java)) {
            result.putParcelable("walletAddress", walletAddress as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(WalletAddress::class.java)) {
            result.putSerializable("walletAddress", walletAddress as Serializable)
        } else {
            throw UnsupportedOperationException(WalletAddress::class.java.name + " must implement Parcelable or Serializable or must" + " be an Enum.")
        }
        return result
    }

    override fun getActionId(): Int {
        return R.id.action_categoryFragment_to_addressFragment
    }
}
