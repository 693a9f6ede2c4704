/*
 * Tests the My tab's menu through myMenu, which taps a grid cell by adapter position. Cell 0 opens
 * manage wallet, 2 sends the logs, 3 opens about and 4 opens settings. The logs test reads the
 * chooser intent the activity started and the attached FileProvider uris. The about test makes the
 * stub servers offer a newer version, waits for the dialog, and restores the stub in a finally
 * block.
 */
package com.mw.mars.marswallet.screens.mycenter

import android.content.Intent
import androidx.appcompat.app.AlertDialog
import com.mw.mars.marswallet.core.AppConfig
import com.mw.mars.marswallet.core.extensions.serverTime
import com.mw.mars.marswallet.mainnet.R
import com.mw.mars.marswallet.screens.wallet_multicoin.alertMessage
import com.mw.mars.marswallet.screens.wallet_multicoin.toMainScreen
import com.mw.mars.marswallet.screens.welcome_screen.WelcomeRun
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.servers.StubServers
import java.io.File

/** The My tab's menu (G1), the logs sent by e-mail (G12), and about with the update check (G13, A17). */
@RunWith(RobolectricTestRunner::class)
class MyCenterJobsTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServers() = StubServers.start()
    }

    /**
     * A new WelcomeRun per test method, closed in tearDown.
     */
    private val run = WelcomeRun()

    @After
    fun tearDown() = run.close()

    @Test
    fun g1_theMenuOpensItsScreens() {
        run.toMainScreen()
        // Each pair is a menu cell and the screen it must open. The back stack is popped and a
        // frame run after each, so the next tap starts from the main screen.
        listOf(0 to R.id.manageWalletFragment, 3 to R.id.aboutFragment, 4 to R.id.settingsFragment).forEach { (cell, screen) ->
            run.myMenu(cell)
            assertEquals(screen, run.destination)
            run.nav.popBackStack()
            run.frame()
        }
    }

    @Test
    fun g12_theLogsGoByEmailThroughTheFileProvider() {
        run.toMainScreen()
        run.myMenu(2)
        // The menu starts a chooser, and the send intent sits inside it under EXTRA_INTENT.
        val chooser = shadowOf(run.activity).nextStartedActivity
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // SEND_MULTIPLE, because the attachments go as a list of uris in EXTRA_STREAM.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.action)
        assertEquals("support@mail.example", send.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
        // single with a predicate fails unless exactly one attachment is named wallet.log; other
        // files may be attached beside it.
        val uri = send.getParcelableArrayListExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!.single { it.lastPathSegment == "wallet.log" }
        // The uri comes from the app's mainnet file provider authority.
        assertEquals("com.mw.mars.marswallet.mainnet.fileprovider", uri.authority)
        assertTrue(uri.path!!.endsWith("/logs/wallet.log"))
        // the app's own log
        assertTrue(File(AppConfig.logsDir, "wallet.log").readText().contains("MyFragment onCreateView"))
        // no logs folder yet: the chooser opens with nothing attached
        File(AppConfig.logsDir).deleteRecursively()
        // With the logs folder deleted, a second tap still starts a chooser; EXTRA_STREAM is
        // present but empty.
        run.myMenu(2)
        val empty = shadowOf(run.activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(empty.getParcelableArrayListExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!.isEmpty())
    }

    @Test
    fun a17_theVersionTapOffersANewerVersionForcedWhenTheFileSaysSo() {
        run.toMainScreen()
        run.myMenu(3)
        // The about screen shows the app version with a leading V.
        assertEquals("V1.2.55", run.text(R.id.app_version))
        // Makes the stub servers offer version 9.9 with the message "a newer wallet".
        StubServers.update(9999, "9.9", "a newer wallet", "a newer wallet", 1, "APK".toByteArray())
        // The try/finally puts the stub's update back to its default even if the wait fails, so
        // other tests do not see the newer version.
        try {
            serverTime = 0
            run.click(R.id.app_version)
            // Polls until the latest dialog is an AlertDialog and it is showing.
            run.until("the offer") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        } finally {
            StubServers.update(1, "1.0", "", "", 0, ByteArray(0))
        }
        assertEquals("a newer wallet", alertMessage())
        // The offer cannot be cancelled, so back or an outside tap does not dismiss it.
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable)
    }
}
