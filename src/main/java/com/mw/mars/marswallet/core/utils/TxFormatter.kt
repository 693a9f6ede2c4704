package com.mw.mars.marswallet.core.utils

import com.dallelin.common.drawable.DateUtils
import com.mw.mars.marswallet.core.entities.TxDescription
import com.mw.mars.marswallet.core.helpers.TxSender

/** Transactions as lines of the exported CSV file. */
object TxFormatter {
    /** The columns of the export's header: type, date, amount, status, sending and receiving address, fee,
     *  transaction id, kernel id (the wallet library's transaction id is its kernel's). */
    fun filterTx(tx: TxDescription): String {
        val sent = tx.sender == TxSender.SENT
        return listOf(
            tx.sender, DateUtils.formatMillis(tx.modifyTime), tx.amount.toPlainString(), tx.status,
            if (sent) tx.myId else tx.peerId, if (sent) tx.peerId else tx.myId, tx.fee.toPlainString(), tx.id, tx.id
        ).joinToString(",", postfix = "\n")
    }
}
