/*
 * Companion factories build the NavDirections objects that leave the other-wallet screen for its
 * receive, send and transaction-detail destinations, each carrying the arguments that destination
 * needs.
 */
package com.mw.mars.marswallet.screens.other_wallet

import androidx.navigation.NavDirections
import com.mw.mars.marswallet.core.other_wallet.eth.net.TokenTx

/**
 *更多钱包
 * */
class OtherWalletFragmentDirections(marker: Any?) { companion object {
    fun actionToReceive(name:String): NavDirections {
        return OtherWalletToReceiveDirections(name)
    }

    fun actionToSend(name: String?): NavDirections {
        return OtherWalletToSendDirections(name)
    }

    fun actionToTxDetail(transaction: TokenTx, address: String): NavDirections {
        return OtherWalletToTxDetailDirections(transaction,address)
    }
}
}
