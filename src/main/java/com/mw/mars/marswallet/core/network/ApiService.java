/*
 * Retrofit endpoints for market history, latest price and update info, each returned as an RxJava
 * Observable.
 */
package com.mw.mars.marswallet.core.network;

import com.mw.mars.marswallet.core.entities.UpdateInfo;
import com.mw.mars.marswallet.core.price.quote.ApiResponse;
import com.mw.mars.marswallet.core.price.quote.MarketPrice;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiService {

    /**
     * The leading slash resolves against the base URL's host root, dropping any base path.
     */
    @GET("/market/history")
    Observable<String[][]> getMarketHistory(@Query("symbol") String symbol, @Query("from") long from, @Query("to") long to, @Query("resolution") String resolution);

    /**
     * The absolute URL bypasses the client's base URL.
     */
    @GET("https://blockchain.example/api/market/new_price")
    Observable<ApiResponse<MarketPrice>> getNewPrice(@Query("symbol") String symbol);

    @GET("android_update.json")
    Observable<UpdateInfo> getUpdateInfo();
}
