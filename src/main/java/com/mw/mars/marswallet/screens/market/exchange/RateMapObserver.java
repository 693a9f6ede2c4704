/*
 * When the price map changes, it refreshes the model's coin prices and then restarts rate polling
 * for the current source and destination symbols, passing null for any side with no coin set.
 */
package com.mw.mars.marswallet.screens.market.exchange;

import androidx.lifecycle.Observer;

import com.mw.mars.marswallet.core.entities.exchange_res.SupportCoin;

import java.math.BigDecimal;
import java.util.Map;

final class RateMapObserver<T> implements Observer<Map<String, BigDecimal>> {
    final SelectExchangeCoinModel model;

    @Override
    public final void onChanged(Map<String, BigDecimal> it) {
        model.updateCoinPrices();
        SelectExchangeCoinModel model = this.model;
        SupportCoin value = model.getFromCoin().getValue();
        // Stays null when no destination coin is set.
        String s = null;

        String fromCoin = value != null ? value.getSymbol() : null;
        SupportCoin value2 = this.model.getToCoin().getValue();
        if (value2 != null) {
            s = value2.getSymbol();
        }
        model.startRatePolling(fromCoin, s);
    }

    RateMapObserver(SelectExchangeCoinModel $outer) {
        this.model = $outer;
    }
}
