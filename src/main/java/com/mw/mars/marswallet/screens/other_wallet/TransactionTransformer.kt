/*
 * Applies the same threading as TokenTxTransformer to Transaction lists: upstream work subscribes
 * on the io scheduler and emissions are observed on the Android main thread.
 */
package com.mw.mars.marswallet.screens.other_wallet

import com.mw.mars.marswallet.core.other_wallet.eth.net.Transaction
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers

object TransactionTransformer : ObservableTransformer<List<Transaction>, List<Transaction>> {
    override fun apply(upstream: Observable<List<Transaction>>): Observable<List<Transaction>> {
        return upstream.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
