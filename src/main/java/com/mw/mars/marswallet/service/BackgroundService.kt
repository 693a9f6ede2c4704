/*
 * Runs as a JobScheduler job that keeps transaction status flowing while the app is in the
 * background. It gives up if a restore is unfinished or no password is stored. Otherwise it
 * subscribes to the repository's status stream, opening the wallet with the stored password first
 * when none is running, and a forwarder object passes each item to TxNotifier.txStatusSubject. The
 * subscription lives in the companion object, so onStopJob can dispose it and then close the
 * wallet.
 */
package com.mw.mars.marswallet.service

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context

import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.helpers.PreferencesManager
import com.mw.mars.marswallet.core.helpers.Status
import com.mw.mars.marswallet.core.utils.LogUtils

import io.reactivex.disposables.Disposable

class BackgroundService : JobService() {

    private val repository = BackgroundServiceRepository()

    override fun onStartJob(params: JobParameters?): Boolean {
        LogUtils.d_all("BackgroundService::onStartJob")

        if (PreferencesManager.getBoolean("KEY_UNFINISHED_RESTORE")) {
            return false
        }

        val password = repository.getPassword()
        if (password == null || password.isBlank()) {
            return false
        }

        if (repository.isWalletRunning()) {
            LogUtils.d_all("BackgroundService::onStartJob::Subscribe")
            subscription = repository.observeTxStatus().subscribe(RunningWalletTxStatusForwarder)
            // Returning true tells JobScheduler the work goes on after this method returns.
            return true
        } else {
            LogUtils.d_all("BackgroundService::onStartJob::openWallet")
            val result = repository.openWallet(password)
            if (result == Status.STATUS_OK) {
                // When a subscription is already held, no new one is made and the method falls
                // through to return false.
                if (subscription == null) {
                    LogUtils.d_all("BackgroundService::onStartJob::Subscribe")
                    subscription = repository.observeTxStatus().subscribe(OpenedWalletTxStatusForwarder)
                    return true
                }
            }
        }


        return false
    }

    override fun onStopJob(params: JobParameters?): Boolean {
        LogUtils.d_all("BackgroundService::onStopJob")
        subscription?.dispose()
        subscription = null

        // The wallet is closed only when the app itself has not loaded it, so a wallet the
        // foreground screens use stays open.
        if (!AppManager.walletLoaded ) {
            repository.closeWallet()
        }

        // False asks JobScheduler not to reschedule the stopped job.
        return false
    }

    companion object {
        /**
         * Kept at class level, so it outlives the service instance that created it.
         */
        private var subscription: Disposable? = null

        /** Its id with JobScheduler, far above the ids that WorkManager gives its own jobs (from 0 up). */
        private const val JOB_ID = 0x4d415253

        /** Asks for the job once a network is there (MarsApplication, as the app goes to the background). */
        fun schedule(context: Context) {
            val scheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
            scheduler.schedule(JobInfo.Builder(JOB_ID, ComponentName(context, BackgroundService::class.java))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY).build())
        }
    }

}
