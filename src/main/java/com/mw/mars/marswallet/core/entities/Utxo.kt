package com.mw.mars.marswallet.core.entities

import android.os.Parcelable
import androidx.annotation.StringRes
import com.mw.mars.marswallet.core.helpers.UtxoStatus
import com.mw.mars.marswallet.mainnet.R
import kotlinx.parcelize.Parcelize
import java.math.BigInteger

/**
 * An output of the wallet. confirmHeight is -1 while unconfirmed; maturity is the height from which
 * it can be spent; keyType is the kind of output (Regular, Coinbase, Change, ...).
 */
@Parcelize
data class Utxo(
    val id: Long,
    val stringId: String,
    val amount: BigInteger,
    var status: UtxoStatus,
    val maturity: BigInteger,
    val keyType: String,
    val confirmHeight: Long,
    val createTxId: String?,
    val spentTxId: String?,
    val assetId: String,
    val assetName: String?,
    val transactionDate: Long?
) : Parcelable {
    val isAvailable: Boolean
        get() = status == UtxoStatus.Available

    @StringRes
    fun configType(): Int = when (keyType) {
        "Coinbase" -> R.string.utxo_type_coinbase
        "Change" -> R.string.utxo_type_change
        else -> R.string.utxo_type_regular
    }
}
