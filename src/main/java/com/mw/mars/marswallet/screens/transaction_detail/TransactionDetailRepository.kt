package com.mw.mars.marswallet.screens.transaction_detail

import com.mw.mars.marswallet.base_screen.BaseRepository

/** The wallet answers both through WalletListener.obsOnTxStatus (UPDATED as cancelled, REMOVED). */
class TransactionDetailRepository : BaseRepository() {
    fun cancelTx(id: String) = execute("cancelTx") { getWallet()?.cancelTx(id) }

    fun deleteTx(id: String) = execute("deleteTx") { getWallet()?.deleteTx(id) }
}
