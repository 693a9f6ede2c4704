/*
 * Reacts when the source coin changes by showing that coin's normalized symbol and icon in the
 * source views. It then rebuilds the destination list from every coin except the chosen one and
 * asks the model to pick a default destination. The model owns the views and both lists, and the
 * list is refilled before selectDefaultToCoin runs.
 */
package com.mw.mars.marswallet.screens.market.exchange;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.mw.mars.marswallet.core.AppManager;
import com.mw.mars.marswallet.core.entities.exchange_res.SupportCoin;
import com.mw.mars.marswallet.mainnet.R;
import com.dallelin.common.image.ImageWrapper;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.text.StringsKt;

final class CoinListObserver<T> implements Observer<SupportCoin> {
    final SelectExchangeCoinModel model;

    @Override
    public final void onChanged(SupportCoin coin) {
        // A null coin leaves the views and the lists untouched.
        if (coin == null) {
            return;
        }
        TextView fromTokenText = this.model.getFromTokenText();
        if (fromTokenText != null) {
            fromTokenText.setText(AppManager.INSTANCE.normalizeAssetId(coin.getSymbol()));
        }
        ImageView fromTokenIcon = this.model.getFromTokenIcon();
        if (fromTokenIcon != null) {
            ImageWrapper.load(fromTokenIcon, AppManager.INSTANCE.getAssetIconOrUrl(coin.getCoinLogo()), R.drawable.ic_asset_default, 1);
        }
        // The list is cleared and refilled in place, so anything holding this list object sees the
        // new contents.
        this.model.getDestCoins().clear();
        ArrayList destCoins = this.model.getDestCoins();
        Iterable allCoins = this.model.getAllCoins();
        // every coin except the one just selected
        Collection collection = new ArrayList();
        for (Object element : allCoins) {
            SupportCoin item = (SupportCoin) element;
            // Symbols are compared after normalizeAssetId and without regard to case, so btc and
            // BTC count as the same coin and are both excluded.
            if (!StringsKt.equals(AppManager.INSTANCE.normalizeAssetId(item.getSymbol()), AppManager.INSTANCE.normalizeAssetId(coin.getSymbol()), true)) {
                collection.add(element);
            }
        }
        destCoins.addAll(collection);
        this.model.selectDefaultToCoin();
    }

    CoinListObserver(SelectExchangeCoinModel $outer) {
        this.model = $outer;
    }
}
