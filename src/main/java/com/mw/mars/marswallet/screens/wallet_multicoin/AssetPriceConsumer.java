/*
 * Handles a market-price quote for one symbol. It parses the quoted price into the shared token
 * price map in AppManager, then asks the presenter's view to redraw the balance from AppManager's
 * available amount, so the shown balance picks up the new price.
 */
package com.mw.mars.marswallet.screens.wallet_multicoin;

import com.mw.mars.marswallet.core.AppManager;
import com.mw.mars.marswallet.core.price.quote.ApiResponse;
import com.mw.mars.marswallet.core.price.quote.MarketPrice;
import com.mw.mars.marswallet.core.utils.LogUtils;

import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.util.Map;

final class AssetPriceConsumer<T> implements Consumer<ApiResponse<MarketPrice>> {
    final String symbol;
    final WalletMultiCoinPresenter presenter;

    @Override
    public final void accept(ApiResponse<MarketPrice> apiResponse) {
        LogUtils.Logger.log("queryAssetPrice： " + apiResponse);
        // A response with no data is logged and otherwise ignored, so the map keeps any earlier
        // price for the symbol.
        MarketPrice data = apiResponse.getData();
        if (data != null) {
            Map<String, BigDecimal> tokenPriceMap = AppManager.INSTANCE.getTokenPriceMap();
            String str = this.symbol;
            BigDecimal price = kotlin.text.StringsKt.toBigDecimalOrNull(data.getPrice());
            // When the price does not parse as a number, the symbol's default
            // fee is stored as its price.
            if (price == null) {
                price = AppManager.INSTANCE.getDefaultFee(this.symbol);
            }
            // put replaces any earlier price stored for the same symbol.
            tokenPriceMap.put(str, price);
            this.presenter.getView().showBalance(AppManager.INSTANCE.getMarsAvailable());
        }
    }

    AssetPriceConsumer(WalletMultiCoinPresenter walletMultiCoinPresenter, String str) {
        this.presenter = walletMultiCoinPresenter;
        this.symbol = str;
    }
}
