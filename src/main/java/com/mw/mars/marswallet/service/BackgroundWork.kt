/*
 * Runs as a WorkManager worker that, after the same restore and password checks as
 * BackgroundService, subscribes to transaction status and forwards each item to
 * TxNotifier.txStatusSubject. The subscription outlives doWork. A shared disposer in the companion
 * object ensures each new run disposes the previous run's subscription, keeping one alive across
 * runs.
 */
package com.mw.mars.marswallet.service

import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters

import com.mw.mars.marswallet.core.extensions.subscribeSafely
import com.mw.mars.marswallet.core.helpers.PreferencesManager
import com.mw.mars.marswallet.core.utils.LogUtils

class BackgroundWork(context: Context, workerParameters: WorkerParameters) :
    Worker(context, workerParameters) {

    private val repository = BackgroundServiceRepository()

    companion object {
        // Shared by all worker instances and guarded by the class lock.
        private var disposeLastSubscription: (() -> Unit)? = null
    }

    private fun forwardTxStatus() {
        val subscription = repository.observeTxStatus().subscribeSafely { t ->
            TxNotifier.txStatusSubject.onNext(t)
        }
        synchronized(BackgroundWork::class.java) {
            // Example: run one stores a disposer for S1; run two subscribes S2, calls the stored
            // disposer so S1 ends, then stores one for S2.
            disposeLastSubscription?.invoke()
            disposeLastSubscription = { subscription.dispose() }
        }
    }

    override fun doWork(): Result {
        if (PreferencesManager.getBoolean("KEY_UNFINISHED_RESTORE")) {
            return Result.failure()
        }

        val password = repository.getPassword()
        if (password == null || password.isBlank()) {
            return Result.failure()
        }

        // Both branches forward in the same way; only the log line differs.
        if (repository.isWalletRunning()) {
            LogUtils.d_all("BackgroundWork::doWork, isWalletRunning true, getTxStatus")
            forwardTxStatus()
            // Success is returned at once while the subscription keeps delivering.
            return Result.success()
        } else {
            LogUtils.d_all("BackgroundWork::getTxStatus::getTxStatus")
            forwardTxStatus()
            return Result.success()
        }
    }

}
