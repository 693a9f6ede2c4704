/*
 * Makes a TokenTx list stream subscribe on the RxJava io scheduler and deliver results on the
 * Android main thread, so downstream code can update views.
 */
package com.mw.mars.marswallet.screens.other_wallet

import com.mw.mars.marswallet.core.other_wallet.eth.net.TokenTx
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers

object TokenTxTransformer : ObservableTransformer<List<TokenTx>, List<TokenTx>> {
    override fun apply(upstream: Observable<List<TokenTx>>): Observable<List<TokenTx>> {
        return upstream.subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
