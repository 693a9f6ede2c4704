package com.mw.mars.marswallet.screens.ecology

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.dallelin.ui.widget.TitleBarView
import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.WalletRun
import com.mw.mars.marswallet.core.entities.OnStakingResponse
import com.mw.mars.marswallet.core.extensions.serverTime
import com.mw.mars.marswallet.core.utils.LiveDataBus
import com.mw.mars.marswallet.mainnet.R
import com.mw.mars.marswallet.screens.wallet_multicoin.pageView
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.servers.StubServers
import stubs.wallet.Node
import stubs.wallet.WalletEngine

/** The ecology jobs from the app's start (I1-I4), then the rules of staking coins. */
@RunWith(RobolectricTestRunner::class)
class EcologyJobsTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServers() = StubServers.start()
    }

    private val run = WelcomeRun()
    private val wallet get() = AppManager.wallet!!

    @After
    fun tearDown() = run.close()

    /** I1: the ecology tab's product opens the staking overview of its asset. */
    @Test
    fun theProductOpensTheStakingOverview() {
        toOverview()
        assertEquals(R.id.financialDetailFragment, run.destination)
        assertEquals(WalletRun.BASE, run.screen<Fragment>().requireArguments().getString("assetID"))
        assertEquals("My stake: 0 ZYL", run.text(R.id.tv_personal_pledge_total))
        assertEquals(listOf("No staking records"), texts(R.id.rc_pledge))
    }

    /** I3: coins staked for the period chosen are locked, and the records show the stake. */
    @Test
    fun stakingLocksTheCoinsAndShowsTheRecord() {
        toOverview()
        click(R.id.pledge_btn)
        assertEquals(R.id.mineZYLplusFragment, run.destination)
        run.type(R.id.et_pledge_amount, "500")
        period(2)
        assertEquals("22.5000 ZYLplus", run.text(R.id.tv_expect_profit))
        click(R.id.btn_pledge)
        assertEquals(R.id.financialListFragment, run.destination)
        assertEquals(listOf("500"), records(0, R.id.tv_pledge_num))
        assertEquals(listOf("90 days"), records(0, R.id.tv_pledge_duration))
        wallet.syncWithNode()
        run.frame()
        assertEquals(WalletRun.big(500 * WalletRun.COIN - 100), AppManager.getMarsAvailable())
    }

    /** I3 twice: back on the stake screen, a second stake goes to the wallet like the first (issue 23). */
    @Test
    fun aSecondStakeFromTheStakeScreen() {
        toStake()
        run.type(R.id.et_pledge_amount, "100")
        click(R.id.btn_pledge)
        wallet.syncWithNode()
        run.activity.onBackPressed()
        run.frame()
        assertEquals(R.id.mineZYLplusFragment, run.destination)
        run.type(R.id.et_pledge_amount, "200")
        click(R.id.btn_pledge)
        assertEquals(R.id.financialListFragment, run.destination)
        assertEquals(listOf("100", "200"), records(0, R.id.tv_pledge_num))
    }

    /** I2: a stake whose period is over is withdrawn (coins released, profit paid in ZYLplus); "withdraw all" takes the others. */
    @Test
    fun theOverviewWithdrawsStakesWhosePeriodIsOver() {
        run.toMainScreen(1000)
        stake("200", 15)
        stake("300", 15)
        stake("400", 30)
        WalletEngine.mine(15 * Node.BLOCKS_PER_DAY.toInt())
        toOverview(null)
        assertEquals("My stake: 900 ZYL", run.text(R.id.tv_personal_pledge_total))
        assertEquals(listOf("Staked: 200", "Staked: 300", "Staked: 400"), texts(R.id.rc_pledge, R.id.tv_pledge_num))
        assertEquals(listOf(true, true, false), buttons().map { it.isEnabled })
        assertTrue(run.view(R.id.btn_get_all).isEnabled)

        serverTime = 0
        buttons()[0].performClick()
        run.frame()
        assertEquals("Withdrawn", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("Staked: 300", "Staked: 400"), texts(R.id.rc_pledge, R.id.tv_pledge_num))
        assertEquals(5000L, balance(Node.idOf("ZYLplus")))

        click(R.id.btn_get_all)
        assertEquals(listOf("Staked: 400"), texts(R.id.rc_pledge, R.id.tv_pledge_num))
        assertEquals(5000L + 7500, balance(Node.idOf("ZYLplus")))
        assertEquals((1000 - 400) * WalletRun.COIN - 300, balance(WalletRun.BASE))
        assertEquals("My stake: 400 ZYL", run.text(R.id.tv_personal_pledge_total))
    }

    /** I4: the records, from the overview's title bar: in progress, complete (withdrawn) and failed (its transaction cancelled). */
    @Test
    fun theRecordsSortTheStakesByTheirState() {
        run.toMainScreen(1000)
        val withdrawn = stake("100", 15)
        WalletEngine.mine(15 * Node.BLOCKS_PER_DAY.toInt())
        wallet.syncWithNode()
        wallet.getStakingWithdraw(withdrawn)
        wallet.cancelTx(stake("200", 30, mined = false))
        stake("300", 90)
        toOverview(null)
        (run.view(R.id.title_bar) as TitleBarView).rightView!!.performClick()
        run.frame()
        assertEquals(R.id.financialListFragment, run.destination)
        assertEquals(listOf("300"), records(0, R.id.tv_pledge_num))
        assertEquals(listOf("100"), records(1, R.id.tv_pledge_num))
        assertEquals(listOf("200"), records(2, R.id.tv_pledge_num))
    }

    /** I3's checks: the minimum, the balance, "all" (whole coins; the fee then does not fit, and the wallet refuses). */
    @Test
    fun theStakeScreenChecksTheAmount() {
        toStake()
        assertFalse(run.view(R.id.btn_pledge).isEnabled)
        run.type(R.id.et_pledge_amount, "99.99")
        assertTrue(run.view(R.id.btn_pledge).isEnabled)
        click(R.id.btn_pledge)
        assertEquals("Stake at least 100 ZYL", snack())
        run.type(R.id.et_pledge_amount, "1000.5")
        click(R.id.btn_pledge)
        assertEquals("The amount is more than the available balance", snack())
        click(R.id.btn_amout_all)
        assertEquals("1000", run.text(R.id.et_pledge_amount))
        click(R.id.btn_pledge)
        assertEquals("Not enough balance for this stake and its fee", snack())
        assertEquals(R.id.mineZYLplusFragment, run.destination)
        assertEquals(WalletRun.big(1000 * WalletRun.COIN), AppManager.getMarsAvailable())
    }

    /** The period grid (30 days chosen first), the extra rate of the amount's tier on the chosen card, and the table of tiers. */
    @Test
    fun thePeriodsAndTheExtraRates() {
        toStake()
        assertEquals(listOf("15 days", "30 days", "90 days", "180 days", "360 days"), texts(R.id.pledge_time_grid, R.id.tv_time))
        assertEquals(listOf("Yearly 6%", "Yearly 12%", "Yearly 18%", "Yearly 25%", "Yearly 30%"), texts(R.id.pledge_time_grid, R.id.tv_profit_year))
        run.type(R.id.et_pledge_amount, "999")
        assertEquals("9.9900 ZYLplus", run.text(R.id.tv_expect_profit))
        run.type(R.id.et_pledge_amount, "1000")
        assertEquals("Yearly 12%+1%", texts(R.id.pledge_time_grid, R.id.tv_profit_year)[1])
        assertEquals("10.8333 ZYLplus", run.text(R.id.tv_expect_profit))
        period(4)
        assertEquals("Yearly 30%+1%", texts(R.id.pledge_time_grid, R.id.tv_profit_year)[4])
        assertEquals("310.0000 ZYLplus", run.text(R.id.tv_expect_profit))
        run.type(R.id.et_pledge_amount, "300000")
        assertEquals("Yearly 30%+10%", texts(R.id.pledge_time_grid, R.id.tv_profit_year)[4])

        click(R.id.iv_pledge_num_tip)
        val table = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rule_table)
        assertEquals(listOf("1000", "10000", "50000", "30W", "100W"), texts(table, R.id.tv_pledge_num))
        assertEquals(listOf("1%", "2%", "5%", "10%", "15%"), texts(table, R.id.tv_extra_profit))
    }

    /** The main screen with zyl ZYL (null: already reached), the ecology tab, its product. */
    private fun toOverview(zyl: Long? = 1000) {
        if (zyl != null) run.toMainScreen(zyl)
        wallet.syncWithNode()
        run.click(1002)
        (run.pageView(R.id.rc_financial) as RecyclerView).getChildAt(0).performClick()
        run.frame()
    }

    private fun toStake() {
        toOverview()
        click(R.id.pledge_btn)
    }

    /** A stake made through the wallet, mined in unless told not; its id. */
    private fun stake(amount: String, days: Int, mined: Boolean = true): String {
        wallet.setStaking(wallet.getMyIDKey(), amount, days)
        WalletRun.settle()
        if (mined) wallet.syncWithNode()
        run.frame()
        return (LiveDataBus.instance.with("onStaking").value as OnStakingResponse).stakingID
    }

    /** A tap a second after the last one (the app takes one a second). */
    private fun click(id: Int) {
        serverTime = 0
        run.click(id)
    }

    private fun period(position: Int) {
        (run.view(R.id.pledge_time_grid) as RecyclerView).getChildAt(position).performClick()
        run.frame()
    }

    private fun balance(assetId: String): Long =
        AppManager.getWalletStatuses().first { it.assetID == assetId }.available.toLong()

    private fun buttons(): List<View> = rows(run.view(R.id.rc_pledge) as ViewGroup).map { it.findViewById(R.id.btn_get) }

    /** The rows of a list, laid out (a frame on). */
    private fun rows(list: ViewGroup) = run.frame().let { (0 until list.childCount).map { list.getChildAt(it) } }

    /** The texts of id in the rows of a list (the whole row's text where id is null). */
    private fun texts(list: ViewGroup, id: Int? = null): List<String> =
        rows(list).map { ((if (id == null) it else it.findViewById(id)) as TextView).text.toString() }

    private fun texts(listId: Int, id: Int? = null) = texts(run.view(listId) as ViewGroup, id)

    /** The texts of id in the rows of the records' tab at position (the pages stand side by side). */
    private fun records(tab: Int, id: Int): List<String> {
        val pager = run.view(R.id.financial_pager) as ViewPager
        val page = rows(pager).sortedBy { it.left }[tab] as ViewGroup
        return texts(page.getChildAt(1) as ViewGroup, id)
    }

    private fun snack() = run.activity.findViewById<TextView>(R.id.contentText).text.toString()
}
