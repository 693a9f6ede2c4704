/*
 * Calls the split dialog makes on its presenter: reset, field edits, submit.
 */
package com.mw.mars.marswallet.screens.utxo_split

import com.mw.mars.marswallet.base_screen.MvpPresenter

interface UtxoSplitContract : MvpPresenter<UtxoSplitView> {
    fun onReset()

    fun onFeeChanged()

    fun onSplitCountChanged()

    fun submitSplit()
}
