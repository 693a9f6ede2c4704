/*
 * Robolectric tests that drive the market tab from the app's start through a WelcomeRun and the
 * MarketRun helpers. The stub servers start once per class, and each test's toMarket resets them
 * and pushes the prices. Answers from the price socket and the swap server arrive on other
 * threads, so the tests poll with waitFor instead of asserting right after a frame. order() is the
 * shared path from a quoted exchange page through the address and confirm screens to an order's
 * detail.
 */
package com.mw.mars.marswallet.screens.market

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.stockChart.FiveDayChart
import com.github.mikephil.charting.stockChart.dataManage.TimeDataManage
import com.google.gson.Gson
import com.mw.mars.marswallet.core.entities.exchange_req.OptExchangeAddrReq
import com.mw.mars.marswallet.core.helpers.CHART_TYPE
import com.mw.mars.marswallet.core.request.RequestSender
import com.mw.mars.marswallet.mainnet.R
import com.mw.mars.marswallet.screens.market.quotation.QuotationChartFragment
import com.mw.mars.marswallet.screens.market.quotation.QuotationFragment
import com.mw.mars.marswallet.screens.welcome_screen.WelcomeRun
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubs.servers.StubServers

/** The market tab's jobs H1-H9, from the app's start, against the stand-in price socket, history and swap server. */
@RunWith(RobolectricTestRunner::class)
class MarketJobsTest {
    /**
     * Runs once before any WelcomeRun of the class is built, so every test's app talks to servers
     * that are already up.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServers() = StubServers.start()
    }

    /**
     * A new run for each test; tearDown closes it, so every test starts again from the welcome
     * screen.
     */
    private val run = WelcomeRun()

    @After
    fun tearDown() = run.close()

    /** The exchange page once the swap server's rate is in: the amount typed, then the addresses, confirmed. */
    private fun order(amount: String = "10") {
        // Typing before the quote is in would leave no rate to compute against, so quoted() first
        // waits for the rate and the fee.
        run.quoted()
        run.typeIn(run.exchange.v(R.id.et_out_num), amount)
        run.tapView(run.exchange.v(R.id.btn_exchange))
        assertEquals(R.id.exchangeAddressFragment, run.destination)
        // MarketRulesTest shows this same receipt address reaching the confirm dialog.
        run.type(R.id.et_receipt_addr, "ab12")
        run.tapView(run.view(R.id.btn_next))
        // The address screen asks for confirmation in a dialog before it moves on to the confirm
        // screen.
        run.tapView(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_exchange))
        assertEquals(R.id.exchangeConfirmFragment, run.destination)
        run.tapView(run.view(R.id.exchange_confirm_btn))
        // The swap server answers the order on its own thread, so the move to the detail screen is
        // polled for.
        run.waitFor("the order") { run.destination == R.id.exchangeDetailFragment }
    }

    @Test
    fun quotationsOfThePriceSocket() {
        // Page 1 of the market pager is the quotation page.
        run.toMarket(1)
        val list = run.marketPage<QuotationFragment>().v(R.id.rc_quotation) as RecyclerView
        // toMarket pushed ZYL at 2 and ZYLplus at 4, and the rows appear only once the socket's
        // prices arrive.
        run.waitFor("the prices") { run.rowTexts(list, R.id.tv_coin_name).size == 2 }
        assertEquals(listOf("ZYL", "ZYLplus"), run.rowTexts(list, R.id.tv_coin_name))
        assertEquals(listOf("2", "4"), run.rowTexts(list, R.id.tv_market_price))
        // a price pushed while the page is shown, also after the wallet tab was shown between (issue 23)
        listOf("3", "5").forEach { price ->
            StubServers.price("ZYL/ZYLT", System.currentTimeMillis() - 1000, price, "1")
            // Each new price must reach row 0, and tabs 1000 then 1001 are clicked after it, so
            // the second price checks that the list still updates once the market tab is shown
            // again.
            run.waitFor("the new price") { run.rowTexts(list, R.id.tv_market_price)[0] == price }
            run.click(1000)
            run.click(1001)
        }
    }

    /** H2: the detail's change as the list shows it, the hour's chart and the year's (a trade 300 days ago at 1.6: +25% over the day). */
    @Test
    fun aQuotationsChartFromTheMarketHistory() {
        // The setUp lambda runs after the servers are reset and before the main screen, so the
        // 300-day-old trade at 1.6 is already in the history when the app asks; from 1.6 to 2 is
        // (2 - 1.6) / 1.6 = 25%.
        run.toMarket(1) { StubServers.price("ZYL/ZYLT", System.currentTimeMillis() - 300 * 86_400_000L, "1.6", "1") }
        val list = run.marketPage<QuotationFragment>().v(R.id.rc_quotation) as RecyclerView
        run.waitFor("the prices") { run.rowTexts(list, R.id.tv_coin_name).isNotEmpty() }
        // The list shows the change with two decimals and the detail with one, as the next asserts
        // compare.
        assertEquals("+25.00%", run.rowTexts(list, R.id.tv_rate)[0])
        run.tapRow(list, R.id.tv_coin_name, "ZYL")
        assertEquals(R.id.quotationDetailFragment, run.destination)
        // The detail shows ZYL's current price here, 2.
        assertEquals("2", run.text(R.id.tv_token_balance))
        assertEquals("+25.0%", run.text(R.id.tv_float_rate))
        // The chart does not expose its points, so its private "data" field is read by reflection.
        val data = FiveDayChart::class.java.getDeclaredField("data").apply { isAccessible = true }
        fun prices(chartType: Int): List<Double> {
            // Each chart page is a QuotationChartFragment whose "chartTime" argument holds its
            // chart type.
            val chart = run.screen<androidx.fragment.app.Fragment>().childFragmentManager.fragments
                .first { it is QuotationChartFragment && it.requireArguments().getInt("chartTime") == chartType }.v(R.id.fiveday_chart_view)
            // The chart fills from the history asynchronously.
            run.waitFor("the chart") { (data.get(chart) as TimeDataManage).prices.isNotEmpty() }
            return (data.get(chart) as TimeDataManage).prices
        }
        // The hour chart's last point is the latest price, compared exactly.
        assertEquals(2.0, prices(CHART_TYPE.HOUR.value).last(), 0.0)
        (run.view(R.id.chart_viewpager) as androidx.viewpager.widget.ViewPager).currentItem = 4
        // The pager moves to page 4 and a frame runs, so that page's chart fragment exists before
        // prices(YEAR) looks it up.
        run.frame()
        // The year's series runs from the old 1.6 trade to today's 2.0.
        assertEquals(listOf(1.6, 2.0), prices(CHART_TYPE.YEAR.value).let { listOf(it.first(), it.last()) })
    }

    @Test
    fun aSwapQuoteAndItsSwitch() {
        run.toMarket()
        run.quoted()
        run.typeIn(run.exchange.v(R.id.et_out_num), "10")
        // At 1 ZYL = 2 ZYLT, 10 ZYL receives 20, shown with eight decimals.
        assertEquals("20.00000000", run.exchange.text(R.id.et_receive_num))
        assertTrue(run.exchange.v(R.id.btn_exchange).isEnabled)
        // After the switch the rate is asked for again, so the test waits for the inverse quote;
        // 10 ZYLT then receives 5 ZYL.
        run.tapView(run.exchange.v(R.id.switch_btn))
        assertEquals(listOf("ZYLT", "ZYL"), listOf(run.exchange.text(R.id.tv_from_token), run.exchange.text(R.id.tv_to_token)))
        run.quoted("1 ZYLT=0.5 ZYL")
        run.typeIn(run.exchange.v(R.id.et_out_num), "10")
        assertEquals("5.00000000", run.exchange.text(R.id.et_receive_num))
    }

    @Test
    fun aSwapSubmittedAndItsOrder() {
        run.toMarket()
        order()
        assertEquals("In progress", run.text(R.id.tv_exchange_status))
        assertEquals("2.00000000", run.text(R.id.tv_rate))
        // This matches a countdown of about thirty minutes with some seconds already spent, and
        // the message argument shows the actual text if it fails.
        assertTrue(run.text(R.id.tv_expire_time), run.text(R.id.tv_expire_time).matches(Regex("00:(29|30):\\d\\d")))
        assertEquals(16, run.text(R.id.tv_swapid).length)
        run.tapView(run.view(R.id.tv_copy_addr))
        // Tapping copy puts the proxy address shown on the screen onto the clipboard, and its
        // length is asserted.
        assertEquals(run.text(R.id.tv_proxy_address), run.clipboard)
        assertEquals(64, run.clipboard.length)
    }

    @Test
    fun swapRecordsOnTheExchangeTabAndTheirScreen() {
        run.toMarket()
        order()
        val swapId = run.text(R.id.tv_swapid)
        // The test leaves the detail and switches away from the market tab and back, so the
        // exchange page lists the new order.
        run.activity.onBackPressed()
        run.frame()
        run.click(1000)
        run.click(1001)
        val list = run.exchange.v(R.id.rc_exchange) as RecyclerView
        run.waitFor("the order in progress") { run.rowTexts(list, R.id.tv_exchange_map) == listOf("ZYL -> ZYLT") }
        assertEquals(listOf("In progress"), run.rowTexts(list, R.id.tv_exchange_status))
        // The server records a deposit of 10 for this swap, and tapping the completed heading
        // fetches the list again, now showing the order as completed.
        StubServers.swapDeposit(swapId, "10")
        run.tapView(run.exchange.v(R.id.tv_complete_title))
        run.waitFor("the completed order") { run.rowTexts(list, R.id.tv_exchange_status) == listOf("Completed") }
        run.nav.navigate(R.id.exchangeListFragment)
        run.frame()
        val records = run.view(R.id.exchange_recycler) as RecyclerView
        run.waitFor("the records") { run.rowTexts(records, R.id.tv_exchange_src) == listOf("ZYL") }
        assertEquals(listOf("Completed"), run.rowTexts(records, R.id.tv_exchange_status))
        // the order opened from the records copies the deposit address it shows (issue 26)
        run.tapRow(records, R.id.tv_exchange_src, "ZYL")
        // An order opened from the records must also copy the address it shows.
        assertEquals(R.id.exchangeDetailFragment, run.destination)
        run.tapView(run.view(R.id.tv_copy_addr))
        assertEquals(run.text(R.id.tv_proxy_address), run.clipboard)
        assertEquals(64, run.clipboard.length)
    }

    @Test
    fun theExchangeAddressBook() {
        run.toMarket()
        listOf("first" to "a1", "second" to "b2").forEach { (name, address) ->
            RequestSender.instance.send(Gson().toJson(OptExchangeAddrReq().apply { coin = "ZYL"; this.address = address; surname = name }))
        }
        // Both addresses were saved by sending OptExchangeAddrReq straight through RequestSender,
        // before the address book opens.
        run.tapView(run.exchange.v(R.id.btn_addr_manage))
        assertEquals(R.id.exchangeAddrManageFragment, run.destination)
        val coins = run.view(R.id.coin_recycler) as RecyclerView
        val addresses = run.view(R.id.address_recycler) as RecyclerView
        run.waitFor("the addresses") { run.rowTexts(addresses, R.id.label) == listOf("first", "second") }
        assertEquals(listOf("ZYL", "ZYLT", "ZYLplus"), run.rowTexts(coins, R.id.tv_coin))
        // A long press brings up the copy and delete actions; row 1 is "second", so b2 is copied.
        run.rowViews(addresses)[1].performLongClick()
        run.frame()
        run.tapView(run.view(R.id.address_copy))
        assertEquals("b2", run.clipboard)
        run.rowViews(addresses)[0].performLongClick()
        run.frame()
        run.tapView(run.view(R.id.address_delete))
        run.answer()
        run.waitFor("the deletion") { run.rowTexts(addresses, R.id.label) == listOf("second") }
        // Both addresses were saved under ZYL, so the ZYLT list is empty.
        run.tapRow(coins, R.id.tv_coin, "ZYLT")
        assertEquals(emptyList<String>(), run.rowTexts(addresses, R.id.label))
    }
}
