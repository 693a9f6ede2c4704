/*
 * Moves the subscription work of an Observable<Boolean> onto the io scheduler and delivers its
 * values on the Android main thread, so subscribers may touch views.
 */
package com.mw.mars.marswallet.screens.category

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

internal class MainThreadTransformer private constructor() : ObservableTransformer<Boolean, Boolean> {
    companion object {

        /**
         * Returns a new transformer on every call.
         */
        fun instance(): ObservableTransformer<Boolean, Boolean> {
            return MainThreadTransformer()
        }
    }

    override fun apply(upstream: Observable<Boolean>): Observable<Boolean> {
        return upstream.subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()
        )
    }
}
