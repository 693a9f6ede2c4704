/*
 * Factory for the action from the send screen to the fee screen, which passes gas price and limit
 * as strings.
 */
package com.mw.mars.marswallet.screens.other_wallet.send

import androidx.navigation.NavDirections

class OtherWalletSendFragmentDirections(marker: Any?) {

    companion object {

        fun actionToFee(gasPrice: String, gasLimit: String): NavDirections {
            return OtherWalletSendToFeeDirections(gasPrice, gasLimit)
        }
    }
}
