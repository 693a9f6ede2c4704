/*
 * Walks the UTXO screens from the unlocked main screen: the state tabs, the privacy lock, the
 * asset filter, a coin's details, the split dialog and the peer sync by QR code. toUtxos funds the
 * wallet and can run a block of extra node work, in which the stub WalletEngine pays and mines. A
 * syncWithNode followed by shown brings the screen up to date before amounts are read by tab. The
 * helpers at the end collect the rows a RecyclerView has laid out, find the split dialog by its
 * tag and read a MarsErrorEditText from a dialog.
 */
package com.mw.mars.marswallet.screens.utxo

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.BestConnectsHolder
import com.mw.mars.marswallet.core.WalletRun
import com.mw.mars.marswallet.core.WalletRun.COIN
import com.mw.mars.marswallet.core.helpers.UtxoStatus
import com.mw.mars.marswallet.core.listeners.WalletListener
import com.mw.mars.marswallet.core.views.MarsErrorEditText
import com.mw.mars.marswallet.mainnet.R
import com.mw.mars.marswallet.screens.qr.ScanQrActivity
import com.mw.mars.marswallet.screens.utxo_split.UtxoSplitFragment
import com.mw.mars.marswallet.screens.wallet_multicoin.alertMessage
import com.mw.mars.marswallet.screens.welcome_screen.WelcomeRun
import com.orhanobut.hawk.Hawk
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.servers.StubServers
import stubs.wallet.Node
import stubs.wallet.WalletEngine

/** The UTXO jobs (E1-E5), each from the app's start through the unlock, the main screen and its UTXO button. */
@RunWith(RobolectricTestRunner::class)
class UtxoJobsTest {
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

    private fun string(id: Int) = run.app.getString(id)

    @Test
    fun e1_theUtxosShowByStateAndThePrivacyModeLocksThem() {
        // Worked example: toUtxos funds 5 ZYL, and the block adds a 2 ZYL payment mined into one
        // block. That gives two available coins and no spent one.
        val id = run.toUtxos(zyl = 5) { id ->
            WalletEngine.pay(id, WalletRun.BASE, 2 * COIN)
            WalletEngine.mine(1)
        }
        assertEquals(R.id.utxoFragment, run.destination)
        assertEquals(listOf("Available", "In progress", "Spent", "Unavailable"), run.tabTitles())
        assertEquals(listOf("2 ZYL", "5 ZYL"), run.amounts(Tab.AVAILABLE))
        assertEquals(emptyList<String>(), run.amounts(Tab.SPENT))

        // a payment while the screen shows: the list follows
        WalletEngine.pay(id, WalletRun.BASE, 3 * COIN)
        AppManager.wallet!!.syncWithNode()
        run.shown()
        // After the sync, the new 3 ZYL coin heads the list, ahead of the two older ones.
        assertEquals(listOf("3 ZYL", "2 ZYL", "5 ZYL"), run.amounts(Tab.AVAILABLE))

        // the eye locks the lists once the user agrees, and opens them again
        run.titleRight()
        // The eye asks first with the security-mode message; answer agrees to it.
        assertEquals(string(R.string.common_security_mode_message), alertMessage())
        run.answer()
        // Once locked, the message shows and both the pager and the tabs are gone. A second tap on
        // the eye opens them again without asking.
        assertEquals(View.VISIBLE, run.view(R.id.utxoPrivacyMessage).visibility)
        assertEquals(View.GONE, run.view(R.id.pager).visibility)
        assertEquals(View.GONE, run.view(R.id.tabLayout).visibility)
        run.titleRight()
        assertEquals(View.VISIBLE, run.view(R.id.pager).visibility)
        assertEquals(View.GONE, run.view(R.id.utxoPrivacyMessage).visibility)
    }

    @Test
    fun e2_theUtxosAreFilteredByTheAssetChosen() {
        // This is the id by which the stub node knows the ZYLA asset; the payment in the block is
        // made in it.
        val zyla = Node.idOf("ZYLA")
        run.toUtxos(zyl = 5) { id ->
            WalletEngine.pay(id, zyla, 4 * COIN)
            WalletEngine.mine(1)
        }
        assertEquals(listOf("4 ZYLA", "5 ZYL"), run.amounts(Tab.AVAILABLE))
        run.titleLeft()
        assertEquals(R.id.coinTypeFragment, run.destination)
        val names = (run.view(R.id.coin_list) as RecyclerView).boundTexts(R.id.coin_name)
        // The asset list starts with the all-assets entry, followed by ZYL.
        assertEquals(listOf(string(R.string.all_assets), "ZYL"), names.take(2))
        // Choosing ZYLA leaves only its coin in the available tab.
        run.coinRows().first { (it as TextView).text == "ZYLA" }.tapRow(run)
        run.shown()
        assertEquals(R.id.utxoFragment, run.destination)
        assertEquals(listOf("4 ZYLA"), run.amounts(Tab.AVAILABLE))
        // and back to all of them
        run.titleLeft()
        // Row 0 is the all-assets entry, and choosing it brings both coins back.
        run.coinRows()[0].tapRow(run)
        run.shown()
        assertEquals(listOf("4 ZYLA", "5 ZYL"), run.amounts(Tab.AVAILABLE))
    }

    @Test
    fun e3_aUtxosDetailsShowItsStatusTypeKernelAndTransactions() {
        run.toUtxos(zyl = 5)
        val utxo = AppManager.getUtxos().single()
        run.tabRows(Tab.AVAILABLE).single().tapRow(run)
        assertEquals(R.id.utxoDetailsFragment, run.destination)
        assertEquals("5   ZYL", run.text(R.id.tv_amount))
        // The status text ends with a space, and the check keeps it.
        assertEquals("available ", run.text(R.id.tv_status))
        assertEquals("Regular", run.text(R.id.utxoType))
        // The kernel id is the id of the transaction that created the coin, and the history lists
        // exactly that one transaction.
        assertEquals(utxo.createTxId, run.text(R.id.kernelId))
        assertEquals(View.VISIBLE, run.view(R.id.utxoHistoryGroup).visibility)
        val history = run.historyRows().single()
        assertEquals(utxo.createTxId, history.findViewById<TextView>(R.id.addressId).text.toString())
        // a coin worth at least one whole coin can be split
        assertEquals(View.VISIBLE, run.titleBar().rightView!!.visibility)
    }

    @Test
    fun e4_aUtxoIsSplitThroughTheWallet() {
        run.toUtxos(zyl = 5)
        run.tabRows(Tab.AVAILABLE).single().tapRow(run)
        run.titleRight()
        val split = run.splitDialog()
        run.later(1) // the available coins are read
        // Four parts with a 100 IRON fee pass the dialog's checks, so Save is on.
        split.field(R.id.et_split_count).editText.setText("4")
        split.field(R.id.et_fee).editText.setText("100")
        run.frame()
        val save = split.requireView().findViewById<View>(R.id.btnSave)
        assertTrue(save.isEnabled)
        save.performClick()
        run.frame(600)
        // the dialog and the details are gone; the coin is on its way, its parts come with the next block
        assertEquals(R.id.utxoFragment, run.destination)
        run.shown()
        // Worked example: (5 − 0.01 fee) / 4 = 1.2475 ZYL per part. Until the block comes, the
        // four parts and the 5 ZYL coin being spent all sit in the in-progress tab. The list is
        // sorted because its order is not part of the check.
        assertEquals(List(4) { "1.2475 ZYL" } + "5 ZYL", run.amounts(Tab.PROGRESS).sorted())
        AppManager.wallet!!.syncWithNode()
        run.shown()
        // After the sync, the four parts are available and the 5 ZYL coin is spent.
        assertEquals(List(4) { "1.2475 ZYL" }, run.amounts(Tab.AVAILABLE))
        assertEquals(listOf("5 ZYL"), run.amounts(Tab.SPENT))
        assertEquals(4, AppManager.getUtxos().count { it.status == UtxoStatus.Available })
    }

    @Test
    fun e5_aPeersQrCodeAddsItToTheBestConnectionsAndTheAssetsAreReportedAgain() {
        run.toUtxos()
        run.click(R.id.syncUtxo)
        assertEquals(R.id.utxoSyncFragment, run.destination)
        // The client_ip field shows the no-Wi-Fi text instead of an address.
        assertEquals(string(R.string.utxo_sync_no_wifi), run.text(R.id.client_ip))
        shadowOf(run.app).grantPermissions(Manifest.permission.CAMERA)
        run.click(R.id.btnNext)
        val scan = shadowOf(run.activity).nextStartedActivityForResult
        assertEquals(ScanQrActivity::class.java.name, scan.intent.component!!.className)

        // A 64-character hex id, used as the peer's address in the scanned link.
        val peer = "ab".repeat(32)
        // skip(1) drops the first value the asset stream gives, so reports only holds reports made
        // after this point.
        val reports = WalletListener.subOnAssets.skip(1).test()
        // The result comes back through the activity, as the scanner's would: the address in the
        // link becomes the new peer.
        shadowOf(run.activity).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", "zyl:$peer?amount=1"))
        run.frame()
        assertEquals(R.id.utxoFragment, run.destination)
        assertEquals(string(R.string.utxo_sync_success), run.snack())
        // The peer is added as the last of the best connections.
        assertEquals(peer, BestConnectsHolder.getBestConnects().last().node)
        run.frame(2000)
        // After 2000 more, the FAILED_TO_REGISTER_TRANSACTION flag in Hawk is true, and exactly
        // one new asset report has come.
        assertTrue(Hawk.get("FAILED_TO_REGISTER_TRANSACTION", false))
        assertEquals(1, reports.values().size)
    }
}

/**
 * Only the rows the RecyclerView has laid out are returned, since childCount counts attached views
 * and not the adapter's items.
 */
fun WelcomeRun.coinRows(): List<View> = (view(R.id.coin_list) as androidx.recyclerview.widget.RecyclerView).let { l -> (0 until l.childCount).map { l.getChildAt(it) } }

/**
 * Works the same way as coinRows, for the coin's transaction history.
 */
fun WelcomeRun.historyRows(): List<View> = (view(R.id.transactionHistoryList) as androidx.recyclerview.widget.RecyclerView).let { l -> (0 until l.childCount).map { l.getChildAt(it) } }

/**
 * The dialog is looked up by its tag; when it is not shown, casting the null result fails with an
 * exception.
 */
fun WelcomeRun.splitDialog(): UtxoSplitFragment = activity.supportFragmentManager.findFragmentByTag(UtxoSplitFragment.getTag()) as UtxoSplitFragment

/**
 * requireView throws if the dialog has no view yet.
 */
fun DialogFragment.field(id: Int): MarsErrorEditText = requireView().findViewById(id)
