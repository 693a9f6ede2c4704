/*
 * Forwards a split request to the wallet's splitCoins, passing the amount and fee as plain decimal
 * strings. With no wallet it does nothing, and any exception is logged rather than rethrown.
 */
package com.mw.mars.marswallet.screens.utxo_split

import android.util.Log

import com.mw.mars.marswallet.base_screen.BaseRepository

import java.math.BigDecimal

internal class UtxoSplitRepository : BaseRepository(), UtxoSplitRepositoryContract {

    override fun splitUtxo(utxoId: String?, splitMoney: BigDecimal, assetID: String, fee: BigDecimal, splitCount: Int) {

        try {
            val wallet = wallet ?: return
            wallet.splitCoins(assetID, utxoId ?: "", splitMoney.toPlainString(), fee.toPlainString(), splitCount)
        } catch (e: Exception) {
            val err = Log.getStackTraceString(e)
            Log.e("wallet", "splitCoins() error! $err")
        }

    }
}
