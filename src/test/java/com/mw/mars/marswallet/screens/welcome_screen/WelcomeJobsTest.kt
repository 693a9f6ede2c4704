/*
 * Drives the welcome screens from a cold launch. It covers unlocking by password or fingerprint,
 * creating, restoring from seed words and a served recovery file, a trusted node, the language
 * switch, and the progress screen that hands over to the main screen. Each test first prepares
 * state (a stored wallet, preferences, device shadows, stub server content), then launches, acts
 * on views, and advances the run's clock with later, frame or until before asserting the
 * destination. The stub servers start once for the class and are reset after each test.
 */
package com.mw.mars.marswallet.screens.welcome_screen

import android.app.KeyguardManager
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.fingerprint.FingerprintManager
import android.widget.ProgressBar
import android.widget.TextView
import com.mw.mars.marswallet.core.entities.OnSyncProgressData
import com.mw.mars.marswallet.core.Api
import com.mw.mars.marswallet.core.AppConfig
import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.MarsApplication
import com.mw.mars.marswallet.core.WalletRun
import com.mw.mars.marswallet.core.helpers.PreferencesManager
import com.mw.mars.marswallet.core.listeners.WalletListener
import com.mw.mars.marswallet.mainnet.R
import com.mw.mars.marswallet.screens.app_activity.AppActivity
import com.mw.mars.marswallet.screens.welcome_screen.welcome_progress.WelcomeProgressFragment
import com.mw.mars.marswallet.screens.welcome_screen.welcome_progress.WelcomeProgressPresenter
import com.dallelin.common.drawable.LanguageManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowFingerprintManager
import stubs.servers.StubServers
import stubs.wallet.WalletEngine
import java.io.File
import java.security.Provider
import java.security.Security

/** The jobs of the welcome screens (B1-B9), each from the app's start through its own screens. */
@RunWith(RobolectricTestRunner::class)
class WelcomeJobsTest {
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
    }

    /**
     * Goes from the unlock screen to the create screen and checks it landed there; b4, b5, b6 and
     * b7 use it.
     */
    private fun toCreate() {
        run.toCreate()
        assertEquals(R.id.welcomeCreateFragment, run.destination)
    }

    @Test
    fun b1_thePasswordOpensTheWalletThroughTheProgressScreen() {
        val id = run.storedWallet()
        run.launch()
        // A wrong password puts the error under the field. The right one goes to the progress
        // screen, and after SYNC_TIMEOUT on to the main screen with the stored wallet's id.
        run.unlock("wrong")
        assertEquals(run.app.getString(R.string.pass_wrong), run.error(R.id.pass_text_input))
        run.unlock(WalletRun.PASS)
        assertEquals(R.id.welcomeProgressFragment, run.destination)
        run.later(WelcomeProgressPresenter.SYNC_TIMEOUT)
        assertEquals(R.id.navMainFragment, run.destination)
        assertEquals(id, AppManager.wallet!!.getMyIDKey())
        assertTrue(AppManager.addressesLoaded)
    }

    @Test
    fun b2_aFingerprintOpensTheWallet() {
        run.storedWallet()
        PreferencesManager.putBoolean("KEY_IS_FINGERPRINT_ENABLED", true)
        // the device's sensor and key store (Robolectric has no AndroidKeyStore: one over BouncyCastle's PKCS12 store)
        Security.addProvider(object : Provider("AndroidKeyStore", "1", "the device's key store") {
            // With this entry, KeyStore.getInstance("AndroidKeyStore") finds an implementation.
            init { put("KeyStore.AndroidKeyStore", "org.bouncycastle.jcajce.provider.keystore.pkcs12.PKCS12KeyStoreSpi\$BCPKCS12KeyStore") }
        })
        // The device reports a fingerprint sensor, detected hardware, one enrolled fingerprint and
        // a secure lock screen.
        shadowOf(run.app.packageManager).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true)
        val sensor = Shadow.extract<ShadowFingerprintManager>(run.app.getSystemService(FingerprintManager::class.java))
        sensor.setIsHardwareDetected(true)
        sensor.setDefaultFingerprints(1)
        shadowOf(run.app.getSystemService(KeyguardManager::class.java)).setIsKeyguardSecure(true)
        run.launch()
        // The prompt gets 800 ms of frames before the sensor reports success.
        run.frame(800)
        sensor.authenticationSucceeds()
        run.until("the progress screen") { run.destination == R.id.welcomeProgressFragment }
        // The wallet is running although no password was typed.
        assertTrue(Api.isWalletRunning())
    }

    @Test
    fun b3_anotherWalletKeepsACopyThatComesBackWhenTheNewOneIsNotFinished() {
        val id = run.storedWallet()
        run.launch()
        run.click(R.id.tv_restore)
        run.answer()
        assertEquals(R.id.welcomeCreateFragment, run.destination)
        assertTrue(File(AppConfig.filesDir, "wallet_recover.db").exists())
        assertFalse(File(AppConfig.filesDir, "wallet.db").exists())
        // a restore begun and left before its end (its recovery file is not served)
        run.restoreWallet(WalletRun.seed().split(';').filter { it.isNotEmpty() }, "Secret123")
        run.until("the retry dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        // Closing the run in the middle of the restore stands for the app going away.
        run.close()

        // the next start of the app
        MarsApplication.instance.onCreate()
        WalletRun.freshProcess()
        run.launch()
        run.unlock(WalletRun.PASS)
        assertEquals(id, AppManager.wallet!!.getMyIDKey())
    }

    @Test
    fun b4_theUnlockScreenLeadsToCreateOrRestore() {
        run.storedWallet()
        run.launch()
        toCreate()
        run.click(R.id.btnRestore)
        // The restore button asks first, and answer confirms before the restore screen opens.
        run.answer()
        assertEquals(R.id.welcomeRestoreFragment, run.destination)
    }

    @Test
    fun b5_theChosenLanguageIsKeptAndTheAppStartsAgainWithIt() {
        run.launch()
        toCreate()
        // The create screen shows EN before the switch.
        assertEquals("EN", run.text(R.id.btnChangeLanguage))
        run.click(R.id.btnChangeLanguage)
        run.click(R.id.tv_chinese_option)
        assertEquals("zh", PreferencesManager.getString("KEY_LANGUAGE_CODE"))
        assertEquals("zh", LanguageManager.getCurrentLanguage().code)
        // Choosing Chinese stores zh and makes it current. It then restarts AppActivity as a new
        // task over a cleared one and finishes the current activity.
        val restart = shadowOf(run.activity).nextStartedActivity
        assertEquals(AppActivity::class.java.name, restart.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.flags)
        assertTrue(run.activity.isFinishing)
        // the app started again shows its screens in Chinese
        run.close()
        run.launch()
        assertEquals("打开钱包", run.text(R.id.btn_open))
        // The language is put back to English so later tests see the default.
        LanguageManager.setLanguage("en")
    }

    @Test
    fun b6_aNewWalletIsMadeFromNewSeedWordsConfirmedInOrder() {
        // A new wallet from a fresh process; createWallet returns the confirmed words.
        WalletRun.freshProcess()
        run.launch()
        toCreate()
        val words = run.createWallet("Secret123")
        assertEquals(R.id.welcomeProgressFragment, run.destination)
        run.later(WelcomeProgressPresenter.SYNC_TIMEOUT)
        assertEquals(R.id.navMainFragment, run.destination)
        assertEquals(12, words.size)
        // The words are stored joined by ";" with a trailing ";", so the words a and b would read
        // "a;b;".
        assertEquals(words.joinToString(";", postfix = ";"), PreferencesManager.getString("KEY_SEED"))
        assertTrue(Api.isWalletRunning())
    }

    @Test
    fun b7_aWalletIsRestoredFromItsSeedWordsAndTheRecoveryFile() {
        // The same seed serves both the stored wallet and the restore, so the restored wallet must
        // carry the stored wallet's id.
        val seed = WalletRun.seed()
        val id = run.storedWallet(seed)
        StubServers.recovery(ByteArray(8 * 1024) { it.toByte() })
        // The observer subscribes before launch, so it sees every sync progress update of the
        // import.
        val imported = WalletListener.subOnNodeSyncProgressUpdated.test()
        run.launch()
        toCreate()
        run.restoreWallet(seed.split(';').filter { it.isNotEmpty() }, "Secret123")
        assertEquals(R.id.welcomeProgressFragment, run.destination)
        run.until("the restored wallet") { run.destination == R.id.navMainFragment }
        assertEquals(id, AppManager.wallet!!.getMyIDKey())
        // The updates include the first and the last of 8 steps.
        assertTrue(imported.values().containsAll(listOf(OnSyncProgressData(1, 8), OnSyncProgressData(8, 8))))
        // the restore is finished: the wallet tab clears its mark
        assertFalse(PreferencesManager.getBoolean("KEY_UNFINISHED_RESTORE"))
    }

    @Test
    fun b8_aTrustedNodeIsTakenAndTheWalletOpensThroughIt() {
        WalletRun.newWallet()
        run.launch()
        run.nav.navigate(R.id.restoreTustedNodeFragment)
        run.frame()
        run.type(R.id.nodeAddress, "node.example:12345")
        run.click(R.id.btnNext)
        assertEquals(R.id.welcomeProgressFragment, run.destination)
        run.later(WelcomeProgressPresenter.SYNC_TIMEOUT)
        assertEquals(R.id.navMainFragment, run.destination)
        assertTrue(Api.getBestConnects(false).any { it.node == "node.example:12345" })
    }

    @Test
    fun b9_theProgressFollowsTheSyncThenTheWalletShows() {
        // Three blocks are mined and login sending is enabled. 1500 ms of frames take the app past
        // the progress screen to the main screen, and the view recorded for the progress fragment
        // has its bar at 100 and the syncing title.
        run.storedWallet()
        WalletEngine.mine(3)
        PreferencesManager.putBoolean("KEY_IS_SENDING_LOGIN_ENABLED", true)
        run.launch()
        run.frame(1500)
        assertEquals(R.id.navMainFragment, run.destination)
        val progress = run.shown.getValue(WelcomeProgressFragment::class.java)
        assertEquals(100, progress.findViewById<ProgressBar>(R.id.progressBar).progress)
        assertEquals(run.app.getString(R.string.welcome_progress_syncing), progress.findViewById<TextView>(R.id.progressTitle).text)
    }
}
