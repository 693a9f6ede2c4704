package com.mw.mars.marswallet.service

import android.app.Notification
import android.app.NotificationManager
import android.app.job.JobInfo
import android.app.job.JobScheduler
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.constraints.NetworkState
import androidx.work.impl.constraints.trackers.Trackers
import com.mw.mars.marswallet.core.Api
import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.WalletRun
import com.mw.mars.marswallet.core.WalletRun.COIN
import com.mw.mars.marswallet.core.helpers.PreferencesManager
import com.mw.mars.marswallet.mainnet.R
import com.mw.mars.marswallet.screens.wallet.openAsset
import com.mw.mars.marswallet.screens.wallet.paid
import com.mw.mars.marswallet.screens.wallet.unlocked
import com.mw.mars.marswallet.screens.welcome_screen.WelcomeRun
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import stubs.servers.StubServers
import java.math.BigDecimal

/**
 * The background work (A12-A15) as the app starts it: the job service asked for when the app goes to the background
 * and run as JobScheduler runs it, the periodic works that an asset's wallet screen schedules, run by WorkManager, and
 * the notification of an incoming payment with its tap.
 */
@RunWith(RobolectricTestRunner::class)
class BackgroundJobsTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServers() = StubServers.start()
    }

    private val run = WelcomeRun()

    @After
    fun tearDown() {
        run.close()
        StubServers.reset()
        AppManager.tokenPriceLiveData.value = null
        AppManager.height = 0
    }

    private val notifications get() = shadowOf(run.app.getSystemService(NotificationManager::class.java)).allNotifications

    /** The job that the app asked JobScheduler for; JobScheduler starts its service and its job. */
    private fun startJob(): BackgroundService {
        val job = run.app.getSystemService(JobScheduler::class.java).allPendingJobs
            .single { it.service.className == BackgroundService::class.java.name }
        assertEquals(JobInfo.NETWORK_TYPE_ANY, job.networkType)
        return Robolectric.setupService(BackgroundService::class.java)
    }

    /** A new process: the job holds no subscription yet. */
    private fun freshJob() = BackgroundService::class.java.getDeclaredField("subscription").apply { isAccessible = true }.set(null, null)

    private fun Notification.texts() = listOf(Notification.EXTRA_TITLE, Notification.EXTRA_TEXT).map { extras.getCharSequence(it).toString() }

    private val received get() = listOf(R.string.notification_receive_content_title, R.string.notification_receive_content_text).map { run.app.getString(it) }

    /** Robolectric's network is connected but not validated, which WorkManager needs (API 26+); the system says it is. */
    private fun networkValidated() = Trackers.getInstance(run.app, WorkManagerImpl.getInstance(run.app).workTaskExecutor)
        .networkStateTracker.setState(NetworkState(true, true, false, true))

    @Test
    fun a12_whenTheAppIsGoneTheJobOpensTheStoredWalletWatchesItAndClosesItOnStop() {
        val id = run.unlocked()
        run.lifecycle { pause().stop().destroy() }
        // the process ended with the app: the wallet is not running
        WalletRun.close()
        WalletRun.freshProcess()
        freshJob()

        val service = startJob()
        assertTrue(service.onStartJob(null))
        assertTrue(Api.isWalletRunning())
        run.paid(id, 2 * COIN)
        assertEquals(received, notifications.single().texts())

        assertFalse(service.onStopJob(null))
        assertFalse(Api.isWalletRunning())
        // the next background period, in the same process
        assertTrue(service.onStartJob(null))
        run.paid(id, 3 * COIN)
        assertEquals(2, notifications.size)
    }

    @Test
    fun a15_aPaymentNotifiedInTheBackgroundOpensItsTransactionWhenTapped() {
        val id = run.unlocked()
        run.lifecycle { pause().stop() }
        val service = startJob()
        assertTrue(service.onStartJob(null))
        run.paid(id, 2 * COIN)
        val notification = notifications.single()

        run.lifecycle { newIntent(shadowOf(notification.contentIntent).savedIntent).restart().resume() }
        assertEquals(R.id.transactionDetailFragment, run.destination)
        val tx = AppManager.getTransactions().single()
        assertEquals(run.app.getString(R.string.tx_detail_id, tx.id), run.text(R.id.tx_id))
        // the app's own session keeps its wallet
        service.onStopJob(null)
        assertTrue(Api.isWalletRunning())
    }

    @Test
    fun a13_a14_whileAnAssetsWalletShowsTheWatchForwardsPaymentsAndThePricesArePolled() {
        val id = run.unlocked()
        val defaultPrice = AppManager.tokenPriceMap["ZYLplus"]
        // the price socket would give ZYL at 2 x 2 ZYLT; the price endpoint gives 2
        StubServers.price("ZYL/ZYLT", System.currentTimeMillis(), "2", "1")
        run.openAsset()
        networkValidated()
        val works = WorkManager.getInstance(run.app)
        fun state(name: String) = works.getWorkInfosForUniqueWork(name).get().single().state
        run.until("the watch's run") {
            ShadowLog.getLogs().any { it.msg.startsWith("BackgroundWork::doWork") } && state("BackgroundWork") == WorkInfo.State.ENQUEUED
        }
        run.paid(id, 2 * COIN)
        assertEquals(received, notifications.single().texts())

        run.until("the prices") { AppManager.tokenPriceMap["ZYL"] == BigDecimal("2") }
        // no price at the endpoint: the asset's entry stays
        assertEquals(defaultPrice, AppManager.tokenPriceMap["ZYLplus"])
    }

    @Test
    fun theJobEndsAtOnceWithoutAStoredPasswordThatOpensTheWalletOrDuringARestore() {
        run.unlocked()
        run.lifecycle { pause().stop().destroy() }
        WalletRun.close()
        freshJob()
        val service = startJob()
        PreferencesManager.putBoolean("KEY_UNFINISHED_RESTORE", true)
        assertFalse(service.onStartJob(null))
        PreferencesManager.putBoolean("KEY_UNFINISHED_RESTORE", false)
        PreferencesManager.put("KEY_PASSWORD", "wrong")
        assertFalse(service.onStartJob(null))
        PreferencesManager.put("KEY_PASSWORD", " ")
        assertFalse(service.onStartJob(null))
        assertFalse(Api.isWalletRunning())
    }

    @Test
    fun aSendIsNotNotified() {
        val id = run.unlocked()
        run.lifecycle { pause().stop() }
        assertTrue(startJob().onStartJob(null))
        run.paid(id, 2 * COIN)
        assertEquals(1, notifications.size)
        AppManager.wallet!!.sendMoney(WalletRun.OTHER, "1", WalletRun.BASE, "0.01", "", WalletRun.PASS)
        run.frame()
        assertEquals(1, notifications.size)
    }
}
