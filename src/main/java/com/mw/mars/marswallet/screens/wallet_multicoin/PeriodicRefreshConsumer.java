/*
 * Runs the presenter's static refresh on every emitted tick and ignores the tick count. It holds
 * only the presenter it refreshes.
 */
package com.mw.mars.marswallet.screens.wallet_multicoin;

import io.reactivex.functions.Consumer;

final class PeriodicRefreshConsumer<T> implements Consumer<Long> {
    final WalletMultiCoinPresenter presenter;

    @Override
    public final void accept(Long l) {
        WalletMultiCoinPresenter.refresh(this.presenter);
    }

    PeriodicRefreshConsumer(WalletMultiCoinPresenter walletMultiCoinPresenter) {
        this.presenter = walletMultiCoinPresenter;
    }
}
