/*
 * Runs price requests on the IO scheduler and delivers their results on the Android main thread;
 * QueryTokenPriceWork applies it with compose.
 */
package com.mw.mars.marswallet.service

import com.mw.mars.marswallet.core.price.quote.ApiResponse
import com.mw.mars.marswallet.core.price.quote.MarketPrice

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object TxSchedulerTransformer: ObservableTransformer<ApiResponse<MarketPrice>, ApiResponse<MarketPrice>> {

    /**
     * Where subscribeOn sits in the chain does not matter, while observeOn moves everything
     * downstream of it, including the subscribe callbacks, to the main thread.
     */
    override fun apply(upstream: Observable<ApiResponse<MarketPrice>>):Observable<ApiResponse<MarketPrice>> {
        return upstream.subscribeOn(Schedulers.io())
                       .observeOn(AndroidSchedulers.mainThread())
    }

}
