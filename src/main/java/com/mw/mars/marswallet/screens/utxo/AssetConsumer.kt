package com.mw.mars.marswallet.screens.utxo

import com.mw.mars.marswallet.core.AppManager
import io.reactivex.functions.Consumer

/** The wallet's assets changed (their names sort the list): the presenter's UTXO list is read again. */
class AssetConsumer(private val presenter: UtxoPresenter) : Consumer<List<String>> {
    override fun accept(assetIds: List<String>) {
        AppManager.balanceSubject.onNext(assetIds)
    }
}
