/*
 * Builds the NavDirections for the wallet screen's actions. Each one pairs a navigation action id
 * with a new Bundle of arguments, and tokenDetail carries none.
 */
package com.mw.mars.marswallet.screens.wallet

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.mw.mars.marswallet.mainnet.R
import java.math.BigInteger

/** Navigation actions from the single-asset wallet screen. */
class WalletFragmentDirections private constructor() {
    companion object {
        /**
         * The "txId" key is the one TransactionDetailFragmentArgs.fromBundle reads, and any other
         * key would make it throw.
         */
        fun transactionDetail(txId: String): NavDirections =
            WalletAction(R.id.action_walletFragment_to_transactionDetailFragment, Bundle().apply { putString("txId", txId) })

        fun tokenDetail(): NavDirections = ActionOnlyNavDirections(R.id.action_walletFragment_to_tokenDetailFragment)

        /**
         * The BigInteger goes in as a Serializable under "availableAmount", while receiveTokens
         * uses "amount".
         */
        fun sendTokens(assetId: String, amount: BigInteger): NavDirections =
            WalletAction(R.id.action_walletFragment_to_sendFragment, assetArgs(assetId).apply { putSerializable("availableAmount", amount) })

        fun receiveTokens(assetId: String, amount: BigInteger): NavDirections =
            WalletAction(R.id.action_walletFragment_to_receiveFragment, assetArgs(assetId).apply { putSerializable("amount", amount) })

        fun exportTokens(assetId: String): NavDirections =
            WalletAction(R.id.action_walletFragment_to_exportTokensFragment, assetArgs(assetId))

        /**
         * Makes a new Bundle on each call, so actions never share argument objects.
         */
        private fun assetArgs(assetId: String) = Bundle().apply { putString("assetId", assetId) }
    }

    /**
     * Private, so only the builders above create it; it returns the same Bundle it was given.
     */
    private class WalletAction(private val actionId: Int, private val args: Bundle) : NavDirections {
        override fun getActionId(): Int = actionId

        override fun getArguments(): Bundle = args
    }
}
