/*
 * Orders wallet assets for display through a chain of early returns, so the first rule that
 * matches decides the result.
 */
package com.mw.mars.marswallet.core.helpers

import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.entities.WalletAsset
import java.util.Comparator

// MARS first, then stable tokens, then other assets by name; assets passing isValidAsset go last, ordered by id
internal object AssetNameComparator : Comparator<WalletAsset> {
    override fun compare(first: WalletAsset, second: WalletAsset): Int {
        // This check runs before the MARS rule, so two assets that both pass isValidAsset sort by
        // id even if one is MARS. A MARS asset that passes it still beats one that does not.
        if (WalletAssetOrder.isValidAsset(WalletAssetOrder.INSTANCE, first) && WalletAssetOrder.isValidAsset(WalletAssetOrder.INSTANCE, second)) {
            return first.assetId.compareTo(second.assetId)
        }
        if (first.assetId == ASSET.MARS.value) {
            return -1
        }
        if (second.assetId == ASSET.MARS.value) {
            return 1
        }
        // Stable tokens are recognised from the normalized asset name, not from the id.
        if (AppManager.normalizeAssetId(first.assetName) == ASSET.STABLE_TOKEN.value) {
            return -1
        }
        if (AppManager.normalizeAssetId(second.assetName) == ASSET.STABLE_TOKEN.value) {
            return 1
        }
        if (WalletAssetOrder.isValidAsset(WalletAssetOrder.INSTANCE, first)) return 1
        if (WalletAssetOrder.isValidAsset(WalletAssetOrder.INSTANCE, second)) return -1
        return first.assetName.compareTo(second.assetName)
    }
}
