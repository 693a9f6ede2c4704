/*
 * Rebuilds the shared asset tables from each new asset list, then signals subscribers through the
 * utxo subject.
 */
package com.mw.mars.marswallet.core;

import com.mw.mars.marswallet.core.entities.WalletAsset;
import com.mw.mars.marswallet.core.utils.LogUtils;

import java.util.List;

import io.reactivex.functions.Consumer;

final class AssetListConsumer<T> implements Consumer<List<WalletAsset>> {
    public static final AssetListConsumer INSTANCE = new AssetListConsumer();

    AssetListConsumer() {
    }

    @Override
    public final void accept(List<WalletAsset> list) {
        LogUtils.log("OnAssets监听，更新资产列表,size=" + list.size());
        // Clearing first means assets missing from the new list disappear, instead of lingering
        // from an earlier update.
        AppManager.walletAssets.clear();
        for (WalletAsset walletAsset : list) {
            AppManager.walletAssets.put(walletAsset.getAssetId(), walletAsset);
            String normalizeAssetId = AppManager.INSTANCE.normalizeAssetId(walletAsset.getAssetName());
            AppManager.assetNames.put(walletAsset.getAssetId(), normalizeAssetId);
            // The price map is keyed by the normalized name, not the asset id, and each entry is
            // reset to that asset's default fee on every update.
            AppManager.INSTANCE.getTokenPriceMap().put(normalizeAssetId, AppManager.INSTANCE.getDefaultFee(normalizeAssetId));
        }
        // Fires once after the whole list is applied, so listeners see the complete table.
        AppManager.INSTANCE.getUtxoSubjectValue().onNext(Integer.valueOf(0));
    }
}
