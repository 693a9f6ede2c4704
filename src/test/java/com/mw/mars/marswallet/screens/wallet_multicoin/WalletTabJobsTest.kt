/*
 * Runs the wallet tab's jobs, each from launch through unlock to the main screen via toMainScreen.
 * That helper pays the stored wallet zyl base coins and mines them in before the app starts. Tests
 * then read the page's card texts with pageTexts and the list rows, bound one by one, with rows,
 * tap the page's views, and answer its dialogs. Each tap resets the tap clock, and later advances
 * the run's clock so the tab's delayed streams show.
 */
package com.mw.mars.marswallet.screens.wallet_multicoin

import android.view.View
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
import stubs.servers.StubServers
import stubs.wallet.Node
import stubs.wallet.WalletEngine
import java.math.BigInteger

/** The jobs of the wallet tab (C1-C5, A10), each from the app's start through the unlock to the main screen. */
@RunWith(RobolectricTestRunner::class)
class WalletTabJobsTest {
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
     * With 5 ZYL at the pushed price 2.5, the first card's value is 5 × 2.5 = 12.5. After a pause
     * and resume, a price of 3 gives 5 × 3 = 15.
     */
    @Test
    fun c1_theCardsAndTheListShowTheBalancesAndTheirValueFromThePriceSocket() {
        StubServers.price("ZYL/ZYLT", System.currentTimeMillis(), "2.5", "10")
        run.toMainScreen(zyl = 5)
        run.until("the price") { run.pageTexts(R.id.tv_amount_dollar).firstOrNull() == "≈ ¥12.5" }
        // The first three cards are the base coin, then the two tokens at zero.
        assertEquals(listOf("5 ZYL", "0 ZYLT", "0 ZYLplus"), run.pageTexts(R.id.tv_amount).take(3))
        assertEquals(listOf("ZYL", "ZYLT", "ZYLplus"), run.rows(R.id.wallet_recycler, R.id.tv_coin))
        assertEquals(listOf("5", "0", "0"), run.rows(R.id.wallet_recycler, R.id.tv_amount))
        // back from the background, the socket's prices still come in
        run.lifecycle { pause().stop() }
        run.lifecycle { start().resume() }
        StubServers.price("ZYL/ZYLT", System.currentTimeMillis(), "3", "10")
        run.until("the new price") { run.pageTexts(R.id.tv_amount_dollar).firstOrNull() == "≈ ¥15" }
    }

    @Test
    fun c2_thePrivacyModeMasksTheAmountsOnceConfirmed() {
        run.toMainScreen()
        // The tap opens a confirmation, and answer accepts it. After that every amount is masked
        // and the choice is stored.
        run.tap(R.id.tv_privacy_mode)
        assertEquals(run.app.getString(R.string.common_security_mode_message), alertMessage())
        run.answer()
        assertEquals("****** ZYL", run.pageTexts(R.id.tv_amount).first())
        assertEquals(listOf("******", "******", "******"), run.rows(R.id.wallet_recycler, R.id.tv_amount))
        assertTrue(PreferencesManager.getBoolean("KEY_PRIVACY_MODE"))
    }

    @Test
    fun c3_theAssetsAreSortedByValueAsChosen() {
        // The wallet holds 1 ZYL, then is paid 3 ZYLplus and 1 ZYLA, all mined in one block before
        // the app starts.
        run.toMainScreen(zyl = 1) { id ->
            WalletEngine.pay(id, Node.idOf("ZYLplus"), 3 * WalletRun.COIN)
            WalletEngine.pay(id, Node.idOf("ZYLA"), 1 * WalletRun.COIN)
            WalletEngine.mine(1)
        }
        // The default order puts ZYLA before ZYLplus.
        assertEquals(listOf("ZYL", "ZYLT", "ZYLA", "ZYLplus"), run.rows(R.id.wallet_recycler, R.id.tv_coin))
        run.tap(R.id.tv_sort)
        // Choice 1 is the by-value sort, as the label and the stored KEY_ASSET_SORT_TYPE show
        // below; later(1) lets the reordered list show.
        run.choose(1)
        run.later(1)
        // the base coin first, then the stable token, then the others by balance
        assertEquals(listOf("ZYL", "ZYLT", "ZYLplus", "ZYLA"), run.rows(R.id.wallet_recycler, R.id.tv_coin))
        assertEquals(run.app.getString(R.string.sort_by_value), (run.pageView(R.id.tv_sort) as android.widget.TextView).text)
        assertEquals(1, PreferencesManager.getInt("KEY_ASSET_SORT_TYPE"))
    }

    @Test
    fun c4_theSyncButtonTakesInWhatThePaymentsBrought() {
        val id = run.toMainScreen(zyl = 5)
        // The 2 ZYL is paid after the screen is up, so only the sync brings it in: 5 + 2 = 7 ZYL.
        WalletEngine.pay(id, WalletRun.BASE, 2 * WalletRun.COIN)
        WalletRun.freshProcess() // the sync's 20 seconds since the last one have passed
        run.tap(R.id.iv_syncUtxo)
        run.later(1)
        assertEquals(BigInteger.valueOf(7 * WalletRun.COIN), AppManager.getMarsAvailable())
        assertEquals("7 ZYL", run.pageTexts(R.id.tv_amount).first())
        // loadingWallet is back to false once the sync has finished.
        assertFalse(AppManager.loadingWallet)
    }

    @Test
    fun c5_theMinersShowAndTheirRewardIsWithdrawn() {
        // One online miner, C5-1, is registered for the wallet's address and a block is mined
        // before launch. later(60) then advances the clock before the miner icon is checked.
        run.toMainScreen { id ->
            WalletEngine.miner("C5-1", id, true)
            WalletEngine.mine(1)
        }
        run.later(60)
        assertEquals(View.VISIBLE, run.pageView(R.id.iv_miner_wallet).visibility)
        run.tap(R.id.tv_title_miner)
        assertEquals(listOf("C5-1"), run.rows(R.id.wallet_recycler, R.id.miner_name))
        val withdraw = run.pageView(R.id.utxoWithdraw)
        assertEquals(View.VISIBLE, withdraw.visibility)
        // After the withdrawal succeeds, the button hides and the reward shows as maturing.
        run.tap(R.id.utxoWithdraw)
        assertEquals(run.app.getString(R.string.withdraw_success), alertMessage())
        assertEquals(View.GONE, withdraw.visibility)
        assertTrue(AppManager.getMarsMaturing() > BigInteger.ZERO)
    }

    @Test
    fun a10_thePendingMiningRewardIsFetchedForTheWalletsAddresses() {
        // the fetch runs at most once in 15 seconds: that long has passed since the last one
        AppManager::class.java.getDeclaredField("lastRefreshTime").apply { isAccessible = true }.set(AppManager, 0L)
        // The stub server holds a reward of 30_000 for the address. It appears both as the pending
        // hashrate and as the maturing balance.
        run.toMainScreen { id -> StubServers.reward(id, 30_000) }
        run.until("the pending reward") { AppManager.hashratePending == BigInteger.valueOf(30_000) }
        assertEquals(BigInteger.valueOf(30_000), AppManager.getMarsMaturing())
    }
}
