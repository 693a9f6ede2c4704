package com.mw.mars.marswallet.screens.utxo_split

import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.helpers.ASSET

import io.reactivex.functions.Consumer

internal class AvailableMarsUtxoConsumer<T>(private val presenter: UtxoSplitPresenter) : Consumer<Any> {

    override fun accept(o: Any) {

        // Only available MARS UTXOs are kept in the state before the inputs are checked again
        presenter.state.utxos = AppManager.getUtxos().filter { it.assetId == ASSET.MARS.value && it.isAvailable }

        // The inputs are checked again because the fee limit depends on the refreshed UTXO total.
        presenter.validateInputs()
    }
}
