/*
 * Starts the app as the launcher does, through its application class and AppActivity, and checks
 * start-up wiring, the exchange socket's sign-in across background and foreground, the first
 * screen with and without auto-login, back at the root, a transaction link from a notification,
 * the inactivity lock and network tracking. Activities are built with Robolectric's
 * ActivityController, kept in a field so tearDown can end them. Work that finishes off the main
 * thread is awaited with until. tearDown resets the global state tests change: lock time, running
 * wallet, pending link and the addresses-loaded flag.
 */
package com.mw.mars.marswallet.screens.app_activity

import android.app.NotificationManager
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.textfield.TextInputLayout
import com.mw.mars.marswallet.core.Api
import com.mw.mars.marswallet.core.AppConfig
import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.MarsApplication
import com.mw.mars.marswallet.core.SophixStubApplication
import com.mw.mars.marswallet.core.WalletRun
import com.mw.mars.marswallet.core.entities.OnTxStatusData
import com.mw.mars.marswallet.core.helpers.ChangeAction
import com.mw.mars.marswallet.core.helpers.PreferencesManager
import com.mw.mars.marswallet.core.helpers.TxDetailLinks
import com.mw.mars.marswallet.core.helpers.WelcomeOpenMode
import com.mw.mars.marswallet.core.lockscreen.LockScreenManager
import com.mw.mars.marswallet.core.receiver.NetworkChangeReceiver
import com.mw.mars.marswallet.core.receiver.NetworkChangeReceiver.NetworkStatus
import com.mw.mars.marswallet.core.request.RequestSender
import com.mw.mars.marswallet.core.utils.LiveDataBus
import com.mw.mars.marswallet.mainnet.R
import com.mw.mars.marswallet.screens.welcome_screen.welcome_open.WelcomeOpenFragment
import com.mw.mars.marswallet.service.TxNotifier
import com.orhanobut.hawk.Hawk
import me.jessyan.autosize.AutoSizeConfig
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkInfo
import stubs.servers.StubServers
import java.io.File

/** The start of the app as the manifest declares it: its application, then AppActivity with its first screen. */
@RunWith(RobolectricTestRunner::class)
class AppActivityTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServers() = StubServers.start()
    }

    private val app get() = RuntimeEnvironment.getApplication()
    private var controller: ActivityController<AppActivity>? = null

    @After
    fun tearDown() {
        LockScreenManager.setLockTime(0)
        // runCatching keeps a failure in these lifecycle steps from skipping the resets that
        // follow.
        runCatching { controller?.pause()?.stop()?.destroy() }
        WalletRun.close()
        TxDetailLinks.pendingUri = null
        AppManager.addressesLoaded = false
    }

    /**
     * Defaults to the package's launcher intent, so the activity starts as a tap on its icon
     * would; setup drives it through create, start and resume.
     */
    private fun launch(intent: Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!): AppActivity =
        Robolectric.buildActivity(AppActivity::class.java, intent).also { controller = it }.setup().get()

    private fun AppActivity.nav() = findNavController(R.id.nav_host)

    /**
     * The nav host's current screen; the cast fails unless that screen is a WelcomeOpenFragment.
     */
    private fun AppActivity.screen() =
        (supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment).childFragmentManager.primaryNavigationFragment as WelcomeOpenFragment

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls done for up to 15 seconds, running the main looper's queued tasks between 20 ms
     * sleeps; on timeout check throws IllegalStateException naming what was awaited.
     */
    private fun until(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun theApplicationStartsThroughSophixIntoMarsApplication() {
        // The application object is the Sophix stub, yet MarsApplication has its instance and is
        // the common App context.
        assertTrue(app is SophixStubApplication)
        val mars = MarsApplication.instance
        assertSame(mars, com.dallelin.common.App.context)
        assertTrue(Hawk.isBuilt())
        assertEquals(mars.filesDir.absolutePath + "/logs", AppConfig.logsDir)
        // theNetworkTypeIsTracked relies on this receiver being registered at start.
        assertTrue(shadowOf(app).registeredReceivers.any {
            it.broadcastReceiver is NetworkChangeReceiver && it.intentFilter.hasAction(ConnectivityManager.CONNECTIVITY_ACTION)
        })
        // the test screen (320 x 470 dp) is not a long one: AutoSize designs by height
        assertFalse(AutoSizeConfig.getInstance().isBaseOnWidth)
        assertEquals(667, AutoSizeConfig.getInstance().designHeightInDp)
        launch()
        assertEquals(1, mars.activityCount)

        // a start after an unfinished restore drops the new wallet file and puts the kept one back
        File(AppConfig.filesDir, "wallet.db").writeText("new")
        File(AppConfig.filesDir, "wallet_recover.db").writeText("old")
        PreferencesManager.putBoolean("KEY_UNFINISHED_RESTORE", true)
        // Running onCreate again reruns the start-up check: with KEY_UNFINISHED_RESTORE set,
        // wallet.db gets the contents of wallet_recover.db and the recover file is removed.
        mars.onCreate()
        assertEquals("old", File(AppConfig.filesDir, "wallet.db").readText())
        assertFalse(File(AppConfig.filesDir, "wallet_recover.db").exists())
    }

    @Test
    fun theSwapSocketSignsInAtStartDropsInTheBackgroundAndSignsInAgain() {
        // The channel the coin list arrives on, cleared so only an answer from this test can fill
        // it.
        val coins = LiveDataBus.instance.with("exchangeCoinList")
        coins.value = null
        launch()
        // asked before the sign-in, answered after it
        RequestSender.instance.send(JSONObject().put("cmd", 4).toString())
        until("the coin list") { coins.value != null }
        // The sign-in succeeded and left an EXCHANGE_HASH, compared with the next session's at the
        // end.
        assertEquals(true, RequestSender.instance.verifyLiveData.value)
        val hash = PreferencesManager.getString("EXCHANGE_HASH")

        // In the background the socket is dropped: the same request sent now gets no answer within
        // the 500 ms wait.
        controller!!.pause().stop()
        coins.value = null
        RequestSender.instance.send(JSONObject().put("cmd", 4).toString())
        Thread.sleep(500)
        idle()
        assertNull(coins.value)

        controller!!.start().resume()
        until("the coin list of the new session") { coins.value != null }
        // Back in the foreground a new sign-in stores a different EXCHANGE_HASH, so this is a new
        // session rather than the old one resumed.
        assertNotEquals(hash, PreferencesManager.getString("EXCHANGE_HASH"))
    }

    @Test
    fun withoutAutoLoginTheUnlockScreenShows() {
        val activity = launch()
        assertEquals(R.id.welcomeOpenFragment, activity.nav().currentDestination!!.id)
        val screen = activity.screen()
        assertEquals(WelcomeOpenMode.DEFAULT, screen.getMode())
        assertTrue(screen.requireView().findViewById<EditText>(R.id.pass).isShown)
        assertTrue(screen.requireView().findViewById<android.view.View>(R.id.btn_open).isShown)
    }

    @Test
    fun autoLoginOpensTheWalletWithTheStoredPasswordAndShowsTheProgressScreen() {
        // The wallet is created and closed so its file exists but nothing runs; the preference
        // then makes launch open it unasked.
        WalletRun.newWallet()
        WalletRun.close()
        PreferencesManager.putBoolean("KEY_IS_SENDING_LOGIN_ENABLED", true)
        val activity = launch()
        assertEquals(R.id.welcomeProgressFragment, activity.nav().currentDestination!!.id)
        assertTrue(Api.isWalletRunning())
    }

    @Test
    fun backTwiceAtTheRootLeaves() {
        val activity = launch()
        // The first back at the root does not finish the activity; only the second does.
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aTransactionLinkWaitsForTheUnlockedWalletThenOpensItsScreen() {
        // a payment received by the wallet, and the tap on its notification
        WalletRun.fundedWallet(2 * WalletRun.COIN)
        // Funding yields exactly one transaction, and its received notification's content intent
        // is the intent the test launches with.
        val tx = AppManager.getTransactions().single()
        TxNotifier.notifyReceived(app, OnTxStatusData(ChangeAction.ADDED, listOf(tx)))
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        val tap = shadowOf(notification.contentIntent).savedIntent

        // the app started by the tap: the unlock screen, the link waits
        val activity = launch(tap)
        assertEquals(R.id.welcomeOpenFragment, activity.nav().currentDestination!!.id)
        // While locked, the link is held in TxDetailLinks.pendingUri as the transaction's detail
        // URI instead of being opened.
        assertEquals(TxDetailLinks.buildTxDetailUri(tx.id), TxDetailLinks.pendingUri)

        // once unlocked, a tap opens the transaction's screen
        TxDetailLinks.pendingUri = null
        // With no held link and the addresses marked loaded, a new intent is handled at once;
        // newIntent delivers the same tap to the running activity.
        AppManager.addressesLoaded = true
        controller!!.newIntent(tap)
        idle()
        assertEquals(R.id.transactionDetailFragment, activity.nav().currentDestination!!.id)
        val screen = (activity.supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment).childFragmentManager.primaryNavigationFragment!!
        assertEquals("Transaction ID: ${tx.id}", screen.requireView().findViewById<TextView>(R.id.tx_id).text.toString())
        // Opening the link directly leaves nothing held.
        assertNull(TxDetailLinks.pendingUri)
    }

    @Test
    fun theLockScreenComesAfterTheInactivityTimeAndUnlockingReturns() {
        WalletRun.newWallet()
        val activity = launch()
        val nav = activity.nav()
        // A short lock time makes the inactivity timer fire while until waits; the lock screen is
        // the welcome open destination whose arguments carry mode LOCK_SCREEN.
        LockScreenManager.setLockTime(100)
        until("the lock screen") { nav.currentBackStackEntry?.arguments?.getString("mode") == WelcomeOpenMode.LOCK_SCREEN.name }
        LockScreenManager.setLockTime(0)
        val lock = activity.screen()
        assertEquals(WelcomeOpenMode.LOCK_SCREEN, lock.getMode())

        // Back does not leave the lock screen: the same screen is still shown after the wrong
        // password below.
        activity.onBackPressed()
        lock.requireView().findViewById<EditText>(R.id.pass).setText("wrong")
        lock.requireView().findViewById<android.view.View>(R.id.btn_open).performClick()
        idle()
        // A wrong password sets pass_wrong on the input layout and keeps the lock screen.
        assertEquals(app.getString(R.string.pass_wrong), lock.requireView().findViewById<TextInputLayout>(R.id.pass_text_input).error)
        assertSame(lock, activity.screen())

        lock.requireView().findViewById<EditText>(R.id.pass).setText(WalletRun.PASS)
        lock.requireView().findViewById<android.view.View>(R.id.btn_open).performClick()
        idle()
        // The right password leaves the lock, showing the welcome open screen again in DEFAULT
        // mode.
        assertEquals(R.id.welcomeOpenFragment, nav.currentDestination!!.id)
        assertEquals(WelcomeOpenMode.DEFAULT, activity.screen().getMode())
    }

    @Test
    fun theNetworkTypeIsTracked() {
        launch()
        // RxJava's test observer records every status the subject emits from here on.
        val seen = AppManager.networkStatusSubject.test()
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        // Each pass sets the active network, null for none, and broadcasts the change for the
        // receiver registered at start to map to a status.
        for (type in listOf(ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE, null)) {
            connectivity.setActiveNetworkInfo(type?.let {
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, it, 0, true, NetworkInfo.State.CONNECTED)
            })
            app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
            idle()
        }
        // Only the last three values are compared, since the subject may have emitted before these
        // broadcasts.
        assertEquals(listOf(NetworkStatus.WIFI, NetworkStatus.MOBILE, NetworkStatus.ERROR), seen.values().takeLast(3))
    }
}
