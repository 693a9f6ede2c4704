package com.mw.mars.marswallet.core.utils

import com.dallelin.common.drawable.DateUtils
import com.mw.mars.marswallet.core.entities.TxDescription

/** Transactions as lines of the exported CSV file. */
object TxFormatter {
    /** date, direction, amount, fee, asset, status, id, peer, comment */
    fun filterTx(tx: TxDescription): String = listOf(
        DateUtils.formatMillis(tx.modifyTime), tx.sender, tx.amount.toPlainString(), tx.fee.toPlainString(),
        tx.assetId, tx.status, tx.id, tx.peerId, tx.message.replace(',', ' ')
    ).joinToString(",", postfix = "\n")
}
