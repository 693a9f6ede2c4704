package com.mw.mars.marswallet.core.helpers

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.mw.mars.marswallet.mainnet.R

/** State of an unspent output; value is the code the wallet library reports. */
enum class UtxoStatus(val value: Int) {
    Unavailable(0), Available(1), Maturing(2), Outgoing(3), Incoming(4), Change(5), Spent(6);

    companion object {
        fun fromValue(value: Int) = values().firstOrNull { it.value == value } ?: Unavailable
    }
}

/** Direction of a transaction seen from this wallet. */
enum class TxSender(val value: Int) {
    RECEIVED(0), SENT(1)
}

/** State of a transaction, with the label and colour its row shows. */
enum class TxStatus(@StringRes val text: Int, @ColorRes val color: Int) {
    Pending(R.string.tx_status_pending, R.color.tx_status_pending),
    InProgress(R.string.tx_status_in_progress, R.color.tx_status_pending),
    Completed(R.string.tx_status_completed, R.color.tx_status_completed),
    Cancelled(R.string.tx_status_cancelled, R.color.tx_status_failed),
    Failed(R.string.tx_status_failed, R.color.tx_status_failed)
}

/** Why a transaction failed. */
enum class TxFailureReason {
    UNKNOWN, FAILED_TO_REGISTER_TRANSACTION
}

/** Why the node connection failed. */
enum class NodeConnectionError {
    NODE_PROTOCOL_INCOMPATIBLE, HOST_RESOLVED_ERROR, CONNECTION_FAILED
}
