/*
 * Reacts when the destination coin changes by showing its normalized symbol and icon in the
 * destination views. It then restarts rate polling from the current source coin to the new one,
 * mirroring what CoinListObserver does for the source side. A null coin is ignored.
 */
package com.mw.mars.marswallet.screens.market.exchange;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.mw.mars.marswallet.core.AppManager;
import com.mw.mars.marswallet.core.entities.exchange_res.SupportCoin;
import com.mw.mars.marswallet.mainnet.R;
import com.dallelin.common.image.ImageWrapper;

final class SelectedCoinObserver<T> implements Observer<SupportCoin> {
    final SelectExchangeCoinModel model;

    @Override
    public final void onChanged(SupportCoin coin) {
        if (coin == null) {
            return;
        }
        TextView toTokenText = this.model.getToTokenText();
        if (toTokenText != null) {
            toTokenText.setText(AppManager.INSTANCE.normalizeAssetId(coin.getSymbol()));
        }
        ImageView toTokenIcon = this.model.getToTokenIcon();
        if (toTokenIcon != null) {
            ImageWrapper.load(toTokenIcon, AppManager.INSTANCE.getAssetIconOrUrl(coin.getCoinLogo()), R.drawable.ic_asset_default, 1);
        }

        SelectExchangeCoinModel model = this.model;
        SupportCoin value = model.getFromCoin().getValue();

        String name = value != null ? value.getSymbol() : null;
        // The raw symbol, not the normalized label text, is passed for polling; a missing source
        // coin gives null for the first argument.
        model.startRatePolling(name, coin.getSymbol());
    }

    SelectedCoinObserver(SelectExchangeCoinModel $outer) {
        this.model = $outer;
    }
}
