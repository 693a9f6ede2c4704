package com.mw.mars.marswallet.screens.utxo_split

import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.core.entities.Utxo

/** The split dialog: the count and fee typed, the UTXO split, their errors, and its close. */
interface UtxoSplitView : MvpView {
    val splitCount: String
    val fee: String
    val utxo: Utxo?

    fun setSaveEnabled(enabled: Boolean)

    fun showSplitCountError(error: CharSequence, valid: Boolean)

    fun showFeeError(error: CharSequence)

    /** The error under both fields (the fee above the UTXOs); blank hides it. */
    fun showError(text: CharSequence)

    /** The split is sent: the dialog closes and the screen under it with it. */
    fun notifyDismissed()

    fun confirmAndDismiss()
}
