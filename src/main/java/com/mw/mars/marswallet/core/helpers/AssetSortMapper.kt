/*
 * Picks the asset order in an RxJava mapping step from a saved preference read on every call. It
 * uses balance order when the value matches ASSET_SORT.BALANCE and the shared assetTransform
 * otherwise.
 */
package com.mw.mars.marswallet.core.helpers

import com.mw.mars.marswallet.core.entities.WalletAsset
import io.reactivex.functions.Function

internal object AssetSortMapper : Function<List<WalletAsset>, List<WalletAsset>> {

    override fun apply(it: List<WalletAsset>): List<WalletAsset> {
        val sortType = PreferencesManager.getInt("KEY_ASSET_SORT_TYPE")
        if (sortType == ASSET_SORT.BALANCE.value) {
            return it.sortedWith(WalletAssetOrder.getBalanceComparator(WalletAssetOrder.INSTANCE))
        }
        return WalletAssetOrder.INSTANCE.assetTransform.apply(it)
    }
}
