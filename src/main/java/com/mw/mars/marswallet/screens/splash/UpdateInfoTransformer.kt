package com.mw.mars.marswallet.screens.splash

import com.mw.mars.marswallet.core.entities.UpdateInfo
import io.reactivex.ObservableTransformer
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object UpdateInfoTransformer : ObservableTransformer<UpdateInfo, UpdateInfo> {
    /**
     * Subscription work runs on the io scheduler, and results are always delivered on
     * the Android main thread.
     */
    override fun apply(upstream: Observable<UpdateInfo>): Observable<UpdateInfo> {
        return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }



}
