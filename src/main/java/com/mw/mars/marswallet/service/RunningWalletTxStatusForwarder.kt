/*
 * Forwards each transaction status item to TxNotifier.txStatusSubject; BackgroundService uses it
 * when the wallet is already running.
 */
package com.mw.mars.marswallet.service

import com.mw.mars.marswallet.core.entities.OnTxStatusData

import io.reactivex.functions.Consumer

object RunningWalletTxStatusForwarder : Consumer<OnTxStatusData> {

    override fun accept(t: OnTxStatusData) {
        TxNotifier.txStatusSubject.onNext(t)
    }

}
