package com.mw.mars.marswallet.screens.wallet_multicoin;

import com.mw.mars.marswallet.core.AppManager;
import com.mw.mars.marswallet.core.entities.WalletAsset;
import com.mw.mars.marswallet.core.helpers.PreferencesManager;
import com.mw.mars.marswallet.core.helpers.SyncStatus;
import com.mw.mars.marswallet.core.listeners.WalletListener;

public final class AssetNameHolder implements com.stx.xhb.androidx.entity.BaseBannerInfo {
    private WalletAsset asset;

    public AssetNameHolder(WalletAsset walletAsset) {
        SyncStatus syncStatus;
        PreferencesManager preferencesManager = PreferencesManager.INSTANCE;
        PreferencesManager.INSTANCE.getBoolean("KEY_PRIVACY_MODE", false);
        if (WalletListener.INSTANCE.getSubSyncUtxoStatus().getValue() == null) {
            syncStatus = SyncStatus.SYNC_INIT;
        }
        this.asset = walletAsset;
    }

    /**
     * getXBannerTitle reads this field on every call, so the next name returned reflects the replaced
     * asset.
     */
    public final void setAsset(WalletAsset walletAsset) {
        this.asset = walletAsset;
    }

    public final WalletAsset getAsset() {
        return this.asset;
    }

    /**
     * Returns the normalized asset id, or "ZYL" when it is blank. A
     * null asset passes null to normalizeAssetId.
     */
    @Override
    public String getXBannerTitle() {
        AppManager appManager = AppManager.INSTANCE;
        WalletAsset walletAsset = this.asset;
        String normalizeAssetId = appManager.normalizeAssetId(walletAsset != null ? walletAsset.getAssetName() : null);
        return kotlin.text.StringsKt.isBlank((CharSequence) normalizeAssetId) ? "ZYL" : normalizeAssetId;
    }
}
