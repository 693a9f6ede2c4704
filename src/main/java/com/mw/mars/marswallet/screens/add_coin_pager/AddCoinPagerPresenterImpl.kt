package com.mw.mars.marswallet.screens.add_coin_pager

import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.entities.WalletAsset
import com.mw.mars.marswallet.core.helpers.WalletAssetItemStatus
import com.mw.mars.marswallet.core.helpers.WalletAssetOrder
import com.mw.mars.marswallet.screens.add_coin.AddCoinPagerAdapter
import com.mw.mars.marswallet.screens.add_coin.SearchBus
import io.reactivex.Observable
import io.reactivex.functions.BiFunction

/**
 * A page of the add-asset screen: SELECTED lists the assets switched on, MAIN_STREAM every asset the
 * wallet knows; both follow the wallet's assets and the search text.
 */
class AddCoinPagerPresenterImpl(
        view: AddCoinPagerView,
        repository: AddCoinPagerRepository
) : BasePresenter<AddCoinPagerView, AddCoinPagerRepository>(view, repository),
        AddCoinPagerPresenter {

    override fun initSubscriptions() {
        super.initSubscriptions()
        Observable.combineLatest(AppManager.getUtxoSubjectValue(), SearchBus.searchSubject,
                BiFunction<Any?, String, List<WalletAsset>> { _, text -> assets(text) })
                .compose(applyTransformer())
                .subscribe { view.showAssets(it) }
    }

    /** The page's assets whose name or full name holds the text (any case), by name. */
    private fun assets(text: String): List<WalletAsset> = AppManager.getWalletAssets()
            .filter { view.getType() == AddCoinPagerAdapter.TYPE.MAIN_STREAM || it.assetStatus == WalletAssetItemStatus.Listed.value }
            .filter { it.assetName.contains(text.trim(), true) || it.assetFullName.orEmpty().contains(text.trim(), true) }
            .sortedWith(WalletAssetOrder.INSTANCE.nameComparator)

    /** Lists the asset (shown on the wallet tab) or takes it off. */
    fun switchAsset(asset: WalletAsset, on: Boolean) {
        val status = if (on) WalletAssetItemStatus.Listed else WalletAssetItemStatus.Unuse
        repository.getWallet()?.changeAssetStatus(asset.assetId, status.value)
    }
}
