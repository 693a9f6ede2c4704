/*
 * A click on a wallet item toggles privacy mode through the adapter's presenter.
 */
package com.mw.mars.marswallet.screens.wallet_multicoin;

import android.view.View;

final class WalletItemClickListener implements View.OnClickListener {
    final WalletMultiCoinAdapter adapter;

    @Override
    public final void onClick(View view) {
        adapter.getPresenter().togglePrivacyMode();
    }

    /**
     * Only the adapter is kept; the item and view holder arguments are not stored.
     */
    WalletItemClickListener(WalletMultiCoinAdapter WalletMultiCoinAdapter2, WalletMultiCoinItem walletMultiCoinItem, WalletMultiCoinAdapter.WalletMultiCoinViewHolder WalletMultiCoinViewHolder) {
        this.adapter = WalletMultiCoinAdapter2;
    }
}
