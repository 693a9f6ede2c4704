package com.mw.mars.marswallet.screens.utxo_details

import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.core.entities.TxDescription
import com.mw.mars.marswallet.core.entities.Utxo

/** One UTXO: its amount, status and type, its kernel id, the transactions that made and spent it, and its split. */
interface UtxoDetailsView : MvpView {
    fun getUtxo(): Utxo

    fun showUtxo(utxo: Utxo)

    fun setKernelId(kernelId: String?)

    fun showHistory(utxo: Utxo?, list: List<TxDescription>?)

    fun navigateUtxoSplit(utxo: Utxo)
}
