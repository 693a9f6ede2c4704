/*
 * Drives the single-asset wallet screen end to end under Robolectric. Each test unlocks a stored
 * wallet with unlocked, has the stub engine pay it with paid, opens the base asset with openAsset,
 * then reads the screen's rows, menus, started intents, exported files or scheduled work. The stub
 * servers start once for the whole class and are reset after every test, and each test's
 * WelcomeRun is closed, so no wallet or pushed price reaches the next test. Order matters inside a
 * test: payments made before openAsset are in the first bound rows, while later ones must arrive
 * through the screen's own updates.
 */
package com.mw.mars.marswallet.screens.wallet

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.mw.mars.marswallet.core.AppConfig
import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.WalletRun
import com.mw.mars.marswallet.core.WalletRun.BASE
import com.mw.mars.marswallet.core.WalletRun.COIN
import com.mw.mars.marswallet.core.helpers.PreferencesManager
import com.mw.mars.marswallet.mainnet.R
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
import stubs.servers.StubServers
import java.io.File
import java.math.BigInteger

/** The wallet of one asset (C7, C9, C10), reached from the main screen after unlocking, then its rules. */
@RunWith(RobolectricTestRunner::class)
class WalletScreenTest {
    /**
     * The stub servers start once before any test of the class; tearDown resets them after each
     * one.
     */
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
        // the prices received stay in AppManager, which outlives the test
        AppManager.tokenPriceLiveData.value = null
        AppManager.height = 0
    }

    private fun string(id: Int) = run.app.getString(id)

    /**
     * The wallet is paid 25_000 smallest units and the header reads 2.5 ZYL, so by these
     * assertions one ZYL is 10,000 units. At the pushed price 2 that is 2.5 × 2 = 5, the ≈ ¥5
     * waited for below.
     */
    @Test
    fun c7_anAssetsWalletShowsItsBalanceAndTransactionsAsTheyChange() {
        val id = run.unlocked()
        run.paid(id, 25_000)
        StubServers.price("ZYL/ZYLT", System.currentTimeMillis(), "2", "1")
        run.openAsset()
        assertEquals(R.id.walletFragment, run.destination)
        assertEquals("ZYL", run.text(R.id.tv_title))
        assertEquals("2.5 ZYL", run.row(0).text(R.id.available))
        // its value at the price the price socket pushes
        run.until("the price") { run.row(0).text(R.id.available_rmb) == "≈ ¥5" }
        val row = run.transactions().single()
        // The single row's coin, kind, amount with four decimals and status, read in that order of
        // view ids.
        assertEquals(listOf("ZYL", "Receive", "2.5000", "Completed"), listOf(R.id.coin_name, R.id.message, R.id.sum, R.id.status).map { row.text(it) })

        // a later payment while the screen shows: the balance and the list follow, newest first
        Thread.sleep(5)
        // 3 ZYL on top of 2.5 gives the 5.5 ZYL read next, and the new row comes first in the
        // list.
        run.paid(id, 3 * COIN)
        assertEquals("5.5 ZYL", run.row(0).text(R.id.available))
        assertEquals(listOf("3.0000", "2.5000"), run.transactions().map { it.text(R.id.sum) })
    }

    /**
     * Exports the history of a wallet paid 2 ZYL and follows the share: a chooser wrapping an
     * ACTION_SEND of text/csv, whose stream is a content URI from the app's FileProvider. The test
     * maps that URI back onto a file under AppConfig.filesDir.
     */
    @Test
    fun c9_theHistoryIsExportedAsCsvAndShared() {
        val id = run.unlocked()
        run.paid(id, 2 * COIN)
        run.openAsset()
        run.transactionsMenu()
        // With a transaction present the menu holds three entries, export among them; c10 shows
        // the menu without it.
        assertEquals(listOf(string(R.string.search), string(R.string.export), string(R.string.payment_proof_verification)), menu())
        run.choose(string(R.string.export))
        run.choose(string(R.string.export_this_token))

        val chooser = shadowOf(run.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND to "text/csv", share.action to share.type)
        val uri = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.mw.mars.marswallet.mainnet.fileprovider", uri.authority)
        // The test takes the part of the URI path after "/files/" as relative to filesDir.
        val lines = File(AppConfig.filesDir, uri.path!!.removePrefix("/files/")).readLines()
        // The fee column's name holds a comma, so it is quoted to stay one column.
        assertEquals("Type,Date | Time,Amount,Status,Sending address,Receiving address,\"Transaction fee, ZYL\",Transaction ID,Kernel ID", lines[0])
        val tx = AppManager.getTransactions().single()
        // The date varies from run to run, so its value is taken out of the split row. What
        // remains is the kind, amount, status, an empty sending address, the wallet as receiver, a
        // zero fee, and the transaction's id twice, under both the transaction and kernel columns.
        assertEquals(listOf("RECEIVED", "2.0000", "Completed", "", id, "0.0000", tx.id, tx.id), lines[1].split(",").let { it - it[1] })
        // One header line and one line for the single payment.
        assertEquals(2, lines.size)
    }

    /**
     * Uses a wallet that was never paid, with the later screens as empty fragments. Each step
     * opens a screen, records it through back, and returns to the wallet screen.
     */
    @Test
    fun c10_theMenusAndButtonsLeadToTheirScreens() {
        run.unlocked()
        // These destinations give the navigation calls to the four ids a screen to land on.
        listOf(R.id.sendFragment, R.id.receiveFragment, R.id.tokenDetailFragment, R.id.exportTokensFragment).forEach { run.laterScreen(it) }
        run.openAsset()
        val opened = mutableListOf<Pair<Int, String?>>()
        fun back() {
            // The destination and its assetId argument are recorded before popping, since after
            // the pop the wallet screen is current again.
            opened += run.destination!! to run.nav.currentBackStackEntry!!.arguments?.getString("assetId")
            run.nav.popBackStack()
            run.frame()
        }
        // with no transaction there is nothing to export
        run.transactionsMenu()
        assertEquals(listOf(string(R.string.search), string(R.string.payment_proof_verification)), menu())
        run.choose(string(R.string.search))
        back()
        run.transactionsMenu()
        run.choose(string(R.string.payment_proof_verification))
        back()
        run.row(0).findViewById<View>(R.id.btnReceive).performClick()
        run.frame()
        back()
        run.row(0).findViewById<View>(R.id.btnNext).performClick()
        run.frame()
        // Nothing was paid, so the send screen receives an available amount of zero.
        assertEquals(BigInteger.ZERO, run.nav.currentBackStackEntry!!.arguments!!.getSerializable("availableAmount"))
        back()
        // Entries appear in the order the steps ran. Search opens the export screen with the base
        // asset, payment proof opens the token detail with no assetId, and receive and next open
        // their screens with the base asset.
        assertEquals(listOf(R.id.exportTokensFragment to BASE, R.id.tokenDetailFragment to null,
            R.id.receiveFragment to BASE, R.id.sendFragment to BASE), opened)
        // Each pop brought the app back to the wallet screen.
        assertEquals(R.id.walletFragment, run.destination)
    }

    @Test
    fun privacyModeMasksEveryAmount() {
        PreferencesManager.putBoolean("KEY_PRIVACY_MODE", true)
        val id = run.unlocked()
        run.paid(id, 2 * COIN)
        AppManager.wallet!!.sendMoney(WalletRun.OTHER, "1", BASE, "0.01", "", WalletRun.PASS)
        run.openAsset()
        val header = run.row(0)
        assertEquals(listOf("****** ZYL", "******"), listOf(R.id.available, R.id.available_rmb).map { header.text(it) })
        assertTrue(header.text(R.id.sending).contains("******"))
        // In privacy mode the row amounts are hidden, not just masked.
        assertFalse(run.transactions().any { it.findViewById<View>(R.id.sum).isShown })
    }

    @Test
    fun aSendInProgressShowsInItsCardUntilItIsConfirmed() {
        val id = run.unlocked()
        run.paid(id, 2 * COIN)
        run.openAsset()
        assertFalse(run.row(0).findViewById<View>(R.id.inProgressCardBg).isShown)
        // Sends 1 ZYL to the other party with a 0.01 fee, both given as decimal strings; 2 − 1 −
        // 0.01 = 0.99 is the change asserted next.
        AppManager.wallet!!.sendMoney(WalletRun.OTHER, "1", BASE, "0.01", "", WalletRun.PASS)
        run.frame()
        val header = run.row(0)
        assertTrue(header.findViewById<View>(R.id.inProgressCardBg).isShown)
        // the 2 ZYL coin goes out, 0.99 comes back as change
        assertEquals(listOf("-2", "+0.99"), listOf(R.id.sending, R.id.receiving).map { header.text(it).trim() })
        // The sync with the node confirms the send, and the card is gone after the next frame.
        AppManager.wallet!!.syncWithNode()
        run.frame()
        assertFalse(run.row(0).findViewById<View>(R.id.inProgressCardBg).isShown)
    }

    @Test
    fun exportingAllTokensTakesEveryAssetsHistoryAndSendsNameTheirAddresses() {
        val id = run.unlocked()
        // The wallet's asset list is filled first, so a non-base asset id can be picked from it.
        AppManager.wallet!!.triggerOnAssets()
        run.frame()
        val other = AppManager.getWalletAssets().first { it.assetId != BASE }.assetId
        run.paid(id, 2 * COIN)
        run.paid(id, 7 * COIN, other)
        AppManager.wallet!!.sendMoney(WalletRun.OTHER, "1", BASE, "0.01", "", WalletRun.PASS)
        run.openAsset()
        // the menu offers the export once the screen has the history
        run.until("the history") { run.transactions().size == 2 }
        fun export(entry: Int): List<List<String>> {
            run.transactionsMenu()
            run.choose(string(R.string.export))
            run.choose(string(entry))
            // Both exports are read from the same file name. The header is dropped and each line
            // is split on commas, so column 0 is the kind, 2 the amount, and 4 and 5 the sending
            // and receiving addresses.
            return File(AppConfig.transactionsDir, "transactions.csv").readLines().drop(1).map { it.split(",") }
        }
        val mine = export(R.string.export_this_token)
        // A set is compared, because the order of the received and sent lines is not asserted.
        assertEquals(setOf("2.0000", "1.0000"), mine.map { it[2] }.toSet())
        // a send is from the wallet to the other party, a payment received the other way round
        assertEquals(listOf(id, WalletRun.OTHER), mine.single { it[0] == "SENT" }.subList(4, 6))
        assertEquals(id, mine.single { it[0] == "RECEIVED" }[5])
        // Exporting all tokens adds the 7.0000 payment of the other asset.
        assertEquals(setOf("2.0000", "7.0000", "1.0000"), export(R.string.export_all_token).map { it[2] }.toSet())
    }

    @Test
    fun theBackgroundWatchIsScheduledWhileTheScreenIsStarted() {
        run.unlocked()
        val work = WorkManager.getInstance(run.app)
        // singleOrNull gives null when no such work was ever enqueued.
        fun state() = work.getWorkInfosForUniqueWork("BackgroundWork").get().singleOrNull()?.state
        run.openAsset()
        assertEquals(WorkInfo.State.ENQUEUED, state())
        run.nav.popBackStack()
        run.frame()
        assertEquals(WorkInfo.State.CANCELLED, state())
    }
}
