/*
 * Contract between the transaction detail presenter and its screen.
 */
package com.mw.mars.marswallet.screens.transaction_detail

import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.core.entities.TxDescription

interface TransactionDetailView : MvpView {
    fun getTxId(): String

    /** The transaction, with the actions its state allows. */
    fun showTransaction(tx: TxDescription, canCancel: Boolean, canDelete: Boolean, inExplorer: Boolean)

    /**
     * The id matched no transaction, and none had been shown before.
     */
    fun showNotFound()

    fun close()

    fun openUrl(url: String)
}
