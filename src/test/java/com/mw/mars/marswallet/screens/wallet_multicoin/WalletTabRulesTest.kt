/*
 * Checks the rules behind the wallet tab: the privacy mode kept in preferences and confirmed only
 * when turned on, the miner sort kept in preferences with offline miners last, and when a balance
 * sync may start. Each test starts from toMainScreen with its default 5 ZYL and closes the run
 * afterwards.
 */
package com.mw.mars.marswallet.screens.wallet_multicoin

import android.widget.TextView
import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.WalletRun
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
import org.robolectric.shadows.ShadowDialog
import stubs.servers.StubServers
import stubs.wallet.WalletEngine

/** The rules the wallet tab's jobs rest on: the privacy mode, the sort orders, when a balance sync runs. */
@RunWith(RobolectricTestRunner::class)
class WalletTabRulesTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServers() = StubServers.start()
    }

    private val run = WelcomeRun()

    @After
    fun tearDown() = run.close()

    @Test
    fun thePrivacyModeIsKeptAndOnlyTurningItOnAsks() {
        run.toMainScreen { PreferencesManager.putBoolean("KEY_PRIVACY_MODE", true) }
        assertEquals("****** ZYL", run.pageTexts(R.id.tv_amount).first())
        run.tap(R.id.tv_privacy_mode)
        assertFalse(ShadowDialog.getLatestDialog()?.isShowing == true)
        assertEquals("5 ZYL", run.pageTexts(R.id.tv_amount).first())
        assertFalse(PreferencesManager.getBoolean("KEY_PRIVACY_MODE"))
        // turned on again, but the confirmation is cancelled
        run.tap(R.id.tv_privacy_mode)
        run.answer(confirm = false)
        assertEquals("5 ZYL", run.pageTexts(R.id.tv_amount).first())
    }

    @Test
    fun theSortChosenIsKeptAndMinersOnlineComeFirst() {
        // S-2 is registered before three blocks are mined and S-1 before one. Under the stored
        // sort 1, by total cash, S-2 leads; under sort 0, S-1 does.
        run.toMainScreen { id ->
            PreferencesManager.putInt("KEY_MINER_SORT_TYPE", 1)
            WalletEngine.miner("S-2", id, true)
            WalletEngine.mine(3)
            WalletEngine.miner("S-1", id, true)
            WalletEngine.mine(1)
        }
        run.later(60)
        run.tap(R.id.tv_title_miner)
        assertEquals(run.app.getString(R.string.sort_by_total_cash), (run.pageView(R.id.tv_sort) as TextView).text)
        assertEquals(listOf("S-2", "S-1"), run.rows(R.id.wallet_recycler, R.id.miner_name))
        run.tap(R.id.tv_sort)
        run.choose(0)
        assertEquals(listOf("S-1", "S-2"), run.rows(R.id.wallet_recycler, R.id.miner_name))
        assertEquals(0, PreferencesManager.getInt("KEY_MINER_SORT_TYPE"))
        // a miner gone offline goes last
        WalletEngine.miner("S-1", AppManager.wallet!!.getMyIDKey(), false)
        run.later(60)
        assertEquals(listOf("S-2", "S-1"), run.rows(R.id.wallet_recycler, R.id.miner_name))
    }

    /** The wallet tab left for the add-asset screen and back: it asks the wallet for its status again. */
    private fun leaveAndComeBack() {
        run.tap(R.id.iv_coin_add)
        run.activity.onBackPressed()
        run.later(1)
    }

    @Test
    fun aSyncWaitsForPaymentsOnTheirWayAndOneTooSoonEndsAtOnce() {
        val id = run.toMainScreen()
        WalletEngine.pay(id, WalletRun.BASE, 2 * WalletRun.COIN)
        leaveAndComeBack()
        assertTrue(AppManager.syncing)
        run.tap(R.id.iv_syncUtxo)
        assertEquals(run.app.getString(R.string.cannot_sync_in_transout), alertMessage())
        run.answer()
        assertFalse(AppManager.loadingWallet)
        // the payment is in; a sync asked for within 20 seconds of the last one starts nothing, and ends at once
        WalletEngine.mine(1)
        leaveAndComeBack()
        assertFalse(AppManager.syncing)
        run.tap(R.id.iv_syncUtxo)
        assertFalse(AppManager.loadingWallet)
        // freshProcess puts the last sync more than 20 seconds back, so this tap starts a real
        // sync.
        WalletRun.freshProcess()
        run.tap(R.id.iv_syncUtxo)
        run.later(1)
        assertEquals("7 ZYL", run.pageTexts(R.id.tv_amount).first())
    }
}
