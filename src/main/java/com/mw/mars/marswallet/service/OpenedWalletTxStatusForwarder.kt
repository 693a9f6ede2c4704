package com.mw.mars.marswallet.service

import com.mw.mars.marswallet.core.entities.OnTxStatusData

import io.reactivex.functions.Consumer

/**
 * Pushes each status from a wallet this job opened into TxNotifier.txStatusSubject.
 */
object OpenedWalletTxStatusForwarder : Consumer<OnTxStatusData> {

    override fun accept(t: OnTxStatusData) {
        TxNotifier.txStatusSubject.onNext(t)
    }

}
