/*
 * Feeds the wallet's reported assets to the picker. init asks the wallet to report them, and the
 * subscription maps each asset to its source DTO and shows the list on the main thread.
 */
package com.mw.mars.marswallet.screens.coin_type

import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.core.listeners.WalletListener
import io.reactivex.android.schedulers.AndroidSchedulers

/** The wallet's assets as it reports them (asked for again when the screen opens). */
class CoinTypePresenterImpl(view: CoinTypeView, repository: CoinTypeRepository) :
    BasePresenter<CoinTypeView, CoinTypeRepository>(view, repository), CoinTypePresenter {

    override fun init() {
        // With no wallet, nothing is requested.
        repository.wallet?.triggerOnAssets()
    }

    override fun initSubscriptions() {
        super.initSubscriptions()
        // The subscription is bound to the lifecycle and errors are ignored, so a failing stream
        // leaves the list as it was.
        WalletListener.subOnAssets
            .map { assets -> assets.map { it.source } }
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent())
            .subscribe({ view.showAssets(it) }, IgnoreErrorConsumer.INSTANCE)
    }
}
