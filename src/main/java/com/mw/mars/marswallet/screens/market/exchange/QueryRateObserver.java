/*
 * Handles each rate query result for the selected coin pair. A missing, unparseable, zero or
 * negative rate triggers a new fetchRate for the current source and destination symbols. A
 * positive rate is shown beside the two token labels and then republished through the model's rate
 * data, so only valid rates reach its observers.
 */
package com.mw.mars.marswallet.screens.market.exchange;

import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.mw.mars.marswallet.core.entities.exchange_res.QueryRateResponse;
import com.mw.mars.marswallet.core.entities.exchange_res.SupportCoin;

import java.math.BigDecimal;

import kotlin.text.StringsKt;

final class QueryRateObserver<T> implements Observer<QueryRateResponse> {
    final SelectExchangeCoinModel model;

    @Override
    public final void onChanged(QueryRateResponse it) {
        String rateText;
        // A null response, a null rate or text that is not a number all give null; for example
        // "abc" gives null, while "0.5" gives 0.5 and takes the else branch.
        BigDecimal rate = (it == null || (rateText = it.getRate()) == null) ? null : StringsKt.toBigDecimalOrNull(rateText);
        if (rate == null || rate.compareTo(BigDecimal.ZERO) <= 0) {
            SelectExchangeCoinModel model = this.model;
            SupportCoin value = model.getFromCoin().getValue();
            String fromCoin = value != null ? value.getSymbol() : null;
            SupportCoin value2 = this.model.getToCoin().getValue();
            String toSymbol = value2 != null ? value2.getSymbol() : null;
            // mask 4: the boolean argument takes its default value
            model.fetchRate(fromCoin, toSymbol, false);
        } else {
            TextView fromTokenText = this.model.getFromTokenText();
            CharSequence fromText = fromTokenText != null ? fromTokenText.getText() : null;
            TextView toTokenText = this.model.getToTokenText();
            CharSequence toText = toTokenText != null ? toTokenText.getText() : null;
            // The labels come from the on-screen text views, which hold normalized symbols, rather
            // than from the coin objects; a missing view passes null.
            this.model.showRateText(fromText != null ? fromText.toString() : null, toText != null ? toText.toString() : null, it.getRate());
            // postValue can be called off the main thread; observers receive the value later on
            // the main thread.
            this.model.getRateData().postValue(it);
        }
    }

    QueryRateObserver(SelectExchangeCoinModel $outer) {
        this.model = $outer;
    }
}
