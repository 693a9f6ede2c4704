/*
 * Drives the wallet's manage-wallet screens end to end under Robolectric, against stub servers. It
 * checks that the seed words, the owner key and a password change are reached only after the
 * current password is confirmed. Each test opens the My tab's first cell and sets serverTime to 0
 * before the guarded tap. The seed and owner key tests also need a fingerprint: fingerprintSetUp
 * gives the app a key store, a secure keyguard and one enrolled finger, and returns the shadow
 * sensor. The test then reports a successful scan on that sensor and waits for the destination.
 */
package com.mw.mars.marswallet.screens.mycenter

import android.app.KeyguardManager
import android.content.ClipboardManager
import android.content.pm.PackageManager
import android.hardware.fingerprint.FingerprintManager
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowFingerprintManager
import java.security.Provider
import java.security.Security
import android.content.Context
import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.WalletRun
import com.mw.mars.marswallet.core.extensions.serverTime
import com.mw.mars.marswallet.mainnet.R
import com.mw.mars.marswallet.screens.wallet_multicoin.toMainScreen
import com.mw.mars.marswallet.screens.welcome_screen.WelcomeRun
import com.mw.mars.marswallet.screens.welcome_screen.welcome_progress.WelcomeProgressPresenter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.servers.StubServers

/** Manage wallet: the seed phrase (G2), the owner key (G3) and the password change (G4), each behind a password check. */
@RunWith(RobolectricTestRunner::class)
class ManageWalletJobsTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServers() = StubServers.start()
    }

    /**
     * JUnit builds a new test instance per test method, so each test gets its own WelcomeRun.
     */
    private val run = WelcomeRun()

    /**
     * Closes this test's run so the next test starts from a new one.
     */
    @After
    fun tearDown() = run.close()

    /** The device's sensor, set up, and its key store (Robolectric has none: one over BouncyCastle's PKCS12 store). */
    private fun fingerprintSetUp(): ShadowFingerprintManager {
        // Registers a provider named AndroidKeyStore whose KeyStore service is BouncyCastle's
        // PKCS12 store, so the app's KeyStore.getInstance("AndroidKeyStore") resolves.
        // Security.addProvider ignores a second provider of the same name, so the first
        // registration in the JVM stays in use.
        Security.addProvider(object : Provider("AndroidKeyStore", "1", "the device's key store") {
            init { put("KeyStore.AndroidKeyStore", "org.bouncycastle.jcajce.provider.keystore.pkcs12.PKCS12KeyStoreSpi\$BCPKCS12KeyStore") }
        })
        // Declares fingerprint hardware on the package manager so the app's feature check passes.
        shadowOf(run.app.packageManager).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true)
        // Reports a secure lock screen to whatever the app asks of the KeyguardManager.
        shadowOf(run.app.getSystemService(KeyguardManager::class.java)).setIsKeyguardSecure(true)
        // Returns the shadow so the test can later call authenticationSucceeds on it.
        return Shadow.extract<ShadowFingerprintManager>(run.app.getSystemService(FingerprintManager::class.java)).apply {
            setIsHardwareDetected(true)
            // One enrolled fingerprint, so the manager reports enrolled fingerprints.
            setDefaultFingerprints(1)
        }
    }

    @Test
    fun g2_theSeedPhraseIsShownAfterThePasswordAndTheFingerprint() {
        // Creates a new wallet in this test, because its seed words are needed for the final
        // comparison.
        WalletRun.freshProcess()
        run.launch()
        run.toCreate()
        val words = run.createWallet("Secret123")
        // Lets the welcome progress's sync timeout pass before the My tab is opened.
        run.later(WelcomeProgressPresenter.SYNC_TIMEOUT)
        // Cell 0 is manage wallet, as g1 in MyCenterJobsTest checks.
        run.myMenu(0)
        serverTime = 0
        run.click(R.id.show_phrase)
        // Tapping show phrase first lands on the double authorization screen, not on the words.
        assertEquals(R.id.doubleAuthorizationFragment, run.destination)
        // A wrong password and an empty one each keep the screen and set a different error on the
        // same input layout.
        run.confirmPassword("wrong")
        assertEquals(run.string(R.string.current_password_is_incorrect), run.error(R.id.pass_text_input))
        run.confirmPassword("")
        assertEquals(run.string(R.string.password_can_not_be_empty), run.error(R.id.pass_text_input))
        // The sensor is only set up now, just before the right password, so the two failed tries
        // run without fingerprint hardware.
        val sensor = fingerprintSetUp()
        run.confirmPassword("Secret123")
        run.frame(800)
        sensor.authenticationSucceeds()
        // Polls until the navigation reaches the seed fragment after the scan.
        run.until("the seed words") { run.destination == R.id.welcomeSeedFragment }
        // Each shown line carries a prefix before its first space; substringAfter drops it, so "1
        // word" becomes "word". The resulting list must match the created words in order.
        assertEquals(words, run.text(R.id.seedWords).lines().map { it.substringAfter(' ') })
    }

    @Test
    fun g3_theOwnerKeyIsShownAndCopiedAfterThePasswordAndTheFingerprint() {
        run.toMainScreen()
        // Unlike g2, the sensor is ready before the tap.
        val sensor = fingerprintSetUp()
        run.myMenu(0)
        serverTime = 0
        run.click(R.id.show_owner_key)
        run.answer()
        run.confirmPassword(WalletRun.PASS)
        // After the right password the screen is still the double authorization one, waiting for
        // the finger.
        assertEquals(R.id.doubleAuthorizationFragment, run.destination)
        run.frame(800)
        sensor.authenticationSucceeds()
        run.until("the owner key") { run.destination == R.id.ownerKeyFragment }
        assertEquals(R.id.ownerKeyFragment, run.destination)
        val key = run.text(R.id.ownerKey)
        // The displayed key is 64 characters long.
        assertEquals(64, key.length)
        run.click(R.id.btnCopy)
        val clipboard = run.app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The copy button puts exactly the displayed key on the clipboard's first item.
        assertEquals(key, clipboard.primaryClip!!.getItemAt(0).text)
    }

    @Test
    fun g4_thePasswordChangesAfterTheOldOneAndNotToItself() {
        run.toMainScreen()
        run.myMenu(0)
        serverTime = 0
        run.click(R.id.modify_pwd)
        // Modify password first asks for the old one on its own screen.
        assertEquals(R.id.checkOldPassFragment, run.destination)
        run.confirmPassword("wrong")
        assertEquals(run.string(R.string.current_password_is_incorrect), run.error(R.id.pass_text_input))
        run.confirmPassword(WalletRun.PASS)
        assertEquals(R.id.passwordFragment, run.destination)
        // A new password equal to the old one is refused with pass_same_as_old, and the screen
        // stays.
        run.password(WalletRun.PASS)
        assertEquals(run.string(R.string.pass_same_as_old), run.error(R.id.pass_text_input))
        run.password("NewPass99")
        // A different password returns to manage wallet.
        assertEquals(R.id.manageWalletFragment, run.destination)
        // The check goes against the wallet itself: the new password passes and the old one fails.
        assertTrue(AppManager.wallet!!.checkWalletPassword("NewPass99"))
        assertFalse(AppManager.wallet!!.checkWalletPassword(WalletRun.PASS))
    }
}
