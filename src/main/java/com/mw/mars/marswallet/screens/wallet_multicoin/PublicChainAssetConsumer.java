/*
 * On each tick, asks the presenter to load the asset with the PUBLIC_CHAIN identifier through its
 * static loadAsset. The tick value itself is not used.
 */
package com.mw.mars.marswallet.screens.wallet_multicoin;

import com.mw.mars.marswallet.core.helpers.ASSET;

import io.reactivex.functions.Consumer;

final class PublicChainAssetConsumer<T> implements Consumer<Long> {
    final WalletMultiCoinPresenter presenter;

    @Override
    public final void accept(Long l) {
        WalletMultiCoinPresenter.loadAsset(this.presenter, ASSET.PUBLIC_CHAIN.getValue());
    }

    PublicChainAssetConsumer(WalletMultiCoinPresenter walletMultiCoinPresenter) {
        this.presenter = walletMultiCoinPresenter;
    }
}
