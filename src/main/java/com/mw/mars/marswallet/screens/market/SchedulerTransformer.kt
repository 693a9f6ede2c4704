/*
 * Moves subscription of a chart-rows stream onto RxJava's I/O scheduler and delivers its items on
 * the Android main thread, so callers can update views directly.
 */
package com.mw.mars.marswallet.screens.market

import io.reactivex.schedulers.Schedulers
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers

// 切换订阅线程，并在主线程接收结果
object SchedulerTransformer : ObservableTransformer<Array<Array<String>>, Array<Array<String>>> {
    override fun apply(upstream: Observable<Array<Array<String>>>): Observable<Array<Array<String>>> {
        return upstream.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
