/*
 * Subscribes to the upstream on the IO scheduler and delivers its items on the Android main
 * thread, where views may be updated.
 */
package com.mw.mars.marswallet.screens.utxo_split

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

internal object SchedulerTransformer : ObservableTransformer<Any, Any> {
    override fun apply(upstream: Observable<Any>): Observable<Any> {
        return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
