package com.mw.mars.marswallet.screens.wallet_multicoin;

import com.mw.mars.marswallet.base_screen.MvpPresenter;
import com.mw.mars.marswallet.core.entities.WalletAsset;

/**
 * Presenter contract for the multicoin wallet screen, bound to WalletMultiCoinView: the sort, the add-asset
 * button, the privacy mode and an asset's click.
 */
public interface WalletMultiCoinPresenterContract extends MvpPresenter<WalletMultiCoinView> {
    void showSortOptions(int type);

    void onSortChanged(int type, int sortType);

    void onEmptyState();

    void togglePrivacyMode();

    void confirmPrivacyMode();

    void onAssetClicked(WalletAsset walletAsset);
}
