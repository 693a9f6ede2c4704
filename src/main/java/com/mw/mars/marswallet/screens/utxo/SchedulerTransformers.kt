package com.mw.mars.marswallet.screens.utxo

import com.mw.mars.marswallet.core.entities.Utxo
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object SchedulerTransformers {
    /** The list is made on the io thread and shown on the main thread. */
    val IO_TO_MAIN = ObservableTransformer<List<Utxo>, List<Utxo>> {
        it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
