/*
 * Maps any wallet event to the transactions of the screen's asset.
 */
package com.mw.mars.marswallet.screens.wallet

import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.entities.TxDescription
import io.reactivex.functions.Function

/** The wallet's transactions of the screen's asset, newest first. */
class TxMapper(private val presenter: WalletPresenter) : Function<Any, MutableList<TxDescription>> {
    override fun apply(t: Any): MutableList<TxDescription> {
        val assetId = presenter.view.getAssetId() ?: ""
        // Filters, then sorts into a new mutable list, which TxConsumer keeps in WalletState.
        return AppManager.getTransactions().filter { it.assetId == assetId }.sortedWith(TxDateComparator()).toMutableList()
    }
}
