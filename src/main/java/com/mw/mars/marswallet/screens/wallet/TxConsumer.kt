package com.mw.mars.marswallet.screens.wallet

import com.mw.mars.marswallet.core.entities.TxDescription
import io.reactivex.functions.Consumer

/** Keeps the asset's transactions in the state and shows them. */
class TxConsumer(private val presenter: WalletPresenter) : Consumer<MutableList<TxDescription>> {
    override fun accept(t: MutableList<TxDescription>) {
        presenter.state.setTransactions(t)
        presenter.view.showTransactions(t, presenter.state.getIsPrivacyModeState())
    }
}
