/*
 * Checks the rules the UTXO jobs rest on. The privacy lock is tested with and without its
 * confirmation, after reopening the screen, and with its dialog cancelled. The split is tested on
 * a coin too small to split and with counts and fees out of range; the sync screen is tested with
 * a scan that holds no address and with a cancelled scan. locked() reads the lock off the screen:
 * the privacy message visible and the pager gone. The servers start once for the class and are
 * reset after each test.
 */
package com.mw.mars.marswallet.screens.utxo

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import com.mw.mars.marswallet.core.BestConnectsHolder
import com.mw.mars.marswallet.core.WalletRun
import com.mw.mars.marswallet.core.WalletRun.COIN
import com.mw.mars.marswallet.core.helpers.PreferencesManager
import com.mw.mars.marswallet.mainnet.R
import com.mw.mars.marswallet.screens.welcome_screen.WelcomeRun
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.servers.StubServers
import stubs.wallet.WalletEngine

/** The rules the UTXO jobs rest on: the privacy lock's branches, the split's inputs, the sync's scan results. */
@RunWith(RobolectricTestRunner::class)
class UtxoRulesTest {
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

    private fun locked() = run.view(R.id.utxoPrivacyMessage).visibility == View.VISIBLE && run.view(R.id.pager).visibility == View.GONE

    @Test
    fun thePrivacyLockAsksOnlyWhenSetSoAndHoldsFromTheStart() {
        // the confirmation turned off: the eye locks at once
        run.toUtxos { PreferencesManager.putBoolean("KEY_PRIVACY_MODE_NEED_CONFIRM", false) }
        // The count of shown dialogs before the tap; if it is the same afterwards, no dialog was
        // opened.
        val dialogs = ShadowDialog.getShownDialogs().size
        run.titleRight()
        assertTrue(locked())
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size)
        // The mode is stored in preferences, which is what lets it hold when the screen is opened
        // again.
        assertTrue(PreferencesManager.getBoolean("KEY_PRIVACY_MODE"))
        // the mode holds when the screen is opened again
        run.nav.popBackStack()
        run.frame()
        run.nav.navigate(R.id.utxoFragment)
        run.shown()
        assertTrue(locked())
    }

    @Test
    fun thePrivacyDialogCancelledLeavesTheListsShown() {
        run.toUtxos()
        run.titleRight()
        // When the dialog is cancelled, the lists stay shown and the stored mode stays false.
        run.answer(confirm = false)
        assertFalse(locked())
        assertFalse(PreferencesManager.getBoolean("KEY_PRIVACY_MODE"))
    }

    @Test
    fun aCoinUnderOneWholeCoinCannotBeSplit() {
        run.toUtxos(zyl = 0) { id ->
            WalletEngine.pay(id, WalletRun.BASE, COIN / 2)
            WalletEngine.mine(1)
        }
        run.tabRows(Tab.AVAILABLE).single().tapRow(run)
        assertEquals(View.GONE, run.titleBar().rightView!!.visibility)
    }

    @Test
    fun theSplitRefusesACountOrFeeOutOfRange() {
        run.toUtxos(zyl = 5)
        run.tabRows(Tab.AVAILABLE).single().tapRow(run)
        run.titleRight()
        val split = run.splitDialog()
        run.later(1)
        val count = split.field(R.id.et_split_count)
        val fee = split.field(R.id.et_fee)
        val save = split.requireView().findViewById<View>(R.id.btnSave)
        // Each value is set and then a frame is run, so the field's checks have run before the
        // asserts.
        fun typed(field: com.mw.mars.marswallet.core.views.MarsErrorEditText, text: String) {
            field.editText.setText(text)
            run.frame()
        }
        typed(fee, "100")
        // A count of 1 is below the minimum.
        typed(count, "1")
        assertEquals(string(R.string.utxo_split_split_count_min_error), count.errorText.text.toString())
        assertFalse(save.isEnabled)
        // more than 10 can't be typed
        count.editText.append("1")
        run.frame()
        // Appending 1 would give 11, so the field keeps 1.
        assertEquals("1", count.text)
        typed(count, "")
        assertEquals(string(R.string.utxo_split_split_count_empty), count.errorText.text.toString())
        // 3 together with the earlier fee of 100 passes both checks, so Save turns on.
        typed(count, "3")
        assertEquals(View.GONE, count.errorText.visibility)
        assertTrue(save.isEnabled)
        // 50 is below the minimum fee.
        typed(fee, "50")
        assertEquals(string(R.string.utxo_split_fee_min_error), fee.errorText.text.toString())
        assertFalse(save.isEnabled)
        // checked again on return, the fee still keeps Save off
        run.lifecycle { pause().resume() }
        assertFalse(save.isEnabled)
        typed(fee, "")
        assertEquals(string(R.string.utxo_split_fee_empty), fee.errorText.text.toString())
        assertFalse(save.isEnabled)
        // closed: nothing was split
        split.requireView().findViewById<View>(R.id.ivClose).performClick()
        run.frame()
        // The dialog is no longer in the fragment manager, and the details screen is back.
        assertNull(run.activity.supportFragmentManager.findFragmentByTag(com.mw.mars.marswallet.screens.utxo_split.UtxoSplitFragment.getTag()))
        assertEquals(R.id.utxoDetailsFragment, run.destination)
        // Integer division gives 5 * COIN / COIN = 5, so the one coin is still whole.
        assertEquals(listOf("5 ZYL"), com.mw.mars.marswallet.core.AppManager.getUtxos().map { "${it.amount.toLong() / COIN} ZYL" })
    }

    @Test
    fun aScanWithoutAWalletAddressIsReportedAndAddsNothing() {
        run.toUtxos()
        run.click(R.id.syncUtxo)
        shadowOf(run.app).grantPermissions(Manifest.permission.CAMERA)
        val before = BestConnectsHolder.getBestConnects().size
        run.click(R.id.btnNext)
        val scan = shadowOf(run.activity).nextStartedActivityForResult
        // A result that holds no wallet address brings the error snackbar, and the screen stays
        // where it is.
        shadowOf(run.activity).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", "http://not-an-address"))
        run.frame()
        assertEquals(string(R.string.utxo_sync_error), run.snack())
        assertEquals(R.id.utxoSyncFragment, run.destination)
        // a scan cancelled brings no data
        run.click(R.id.btnNext)
        val again = shadowOf(run.activity).nextStartedActivityForResult
        // A cancelled scan comes back with RESULT_CANCELED and null data.
        shadowOf(run.activity).receiveResult(again.intent, Activity.RESULT_CANCELED, null)
        run.frame()
        assertEquals(R.id.utxoSyncFragment, run.destination)
        // Neither of the two scans added a best connection.
        assertEquals(before, BestConnectsHolder.getBestConnects().size)
    }
}
