/*
 * Subscribes a Long stream on the IO scheduler and delivers its items on the Android main thread,
 * so timer callbacks can safely touch views.
 */
package com.mw.mars.marswallet.core.views.floatdragview

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object IoToMainTransformer : ObservableTransformer<Long, Long> {
    override fun apply(upstream: io.reactivex.Observable<Long>): io.reactivex.Observable<Long> {
        return upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
