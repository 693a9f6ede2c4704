package com.mw.mars.marswallet.core.entities

import android.content.Context
import androidx.core.content.ContextCompat
import com.dallelin.common.App
import com.mw.mars.marswallet.core.helpers.TxFailureReason
import com.mw.mars.marswallet.core.helpers.TxSender
import com.mw.mars.marswallet.core.helpers.TxStatus
import java.math.BigDecimal

/**
 * A transaction of the wallet: myId/peerId are the two addresses, amount is in coins, times are in
 * milliseconds.
 */
data class TxDescription(
    val id: String,
    val assetId: String,
    val amount: BigDecimal,
    val fee: BigDecimal,
    val sender: TxSender,
    val status: TxStatus,
    val failureReason: TxFailureReason,
    val myId: String,
    val peerId: String,
    val message: String,
    val createTime: Long,
    val modifyTime: Long
) {
    val statusColor: Int
        get() = ContextCompat.getColor(App.context, status.color)

    fun getStatusString(context: Context): String = context.getString(status.text)
}
