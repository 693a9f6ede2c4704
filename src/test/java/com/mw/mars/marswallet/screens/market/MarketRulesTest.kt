/*
 * Tests of the exchange page's checks: the amount against the fees, addresses against the swap
 * server's pattern for the coin, and a rate that changes before submission. Each test calls
 * ready(), which resets the servers, applies an optional setUp, opens market page 0 and waits for
 * the quote.
 */
package com.mw.mars.marswallet.screens.market

import androidx.recyclerview.widget.RecyclerView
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

/** The rules the swap rests on: the fees an amount must cover, the coins' address patterns, a rate that moved. */
@RunWith(RobolectricTestRunner::class)
class MarketRulesTest {
    /**
     * Starts the servers once for the class.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServers() = StubServers.start()
    }

    /**
     * A new run for each test, closed in tearDown.
     */
    private val run = WelcomeRun()

    @After
    fun tearDown() = run.close()

    /**
     * setUp runs after the reset and before the main screen, so the app sees the changed server
     * data on its first request.
     */
    private fun ready(setUp: () -> Unit = {}) {
        run.toMarket(0, setUp)
        run.quoted()
    }

    @Test
    fun anAmountMustCoverThreeTimesTheFees() {
        ready()
        // With no amount the exchange button stays disabled.
        run.typeIn(run.exchange.v(R.id.et_out_num), "")
        assertFalse(run.exchange.v(R.id.btn_exchange).isEnabled)
        // With the quoted fee of 0.01, 0.03 is refused with exchange_amount_error and the page
        // stays put, while 0.031 goes on, so the amount must exceed three times the fee.
        run.typeIn(run.exchange.v(R.id.et_out_num), "0.03")
        run.tapView(run.exchange.v(R.id.btn_exchange))
        assertEquals(R.id.navMainFragment, run.destination)
        assertTrue(run.shownTexts().contains(run.app.getString(R.string.exchange_amount_error)))
        run.typeIn(run.exchange.v(R.id.et_out_num), "0.031")
        run.tapView(run.exchange.v(R.id.btn_exchange))
        assertEquals(R.id.exchangeAddressFragment, run.destination)
    }

    @Test
    fun addressesMustFitTheirCoinsPattern() {
        // swapCoin gives ZYL the address pattern [0-9a-f]{8} on the server.
        ready { StubServers.swapCoin("ZYL", 8, "0.01", "[0-9a-f]{8}") }
        // the coin as the swap server lists it now, picked from the token list
        run.tapView(run.exchange.v(R.id.tv_from_token))
        // ZYL is picked again from the token dialog, so the page uses the coin as the server lists
        // it now.
        run.tapRow(ShadowDialog.getLatestDialog().findViewById(R.id.search_coin_recycler) as RecyclerView, R.id.tv_coin_name, "ZYL")
        run.typeIn(run.exchange.v(R.id.et_out_num), "10")
        run.tapView(run.exchange.v(R.id.btn_exchange))
        run.type(R.id.et_receipt_addr, "ab12")
        // "not-hex" fails the pattern, so the invalid-address text is shown.
        run.type(R.id.et_return_addr, "not-hex")
        run.tapView(run.view(R.id.btn_next))
        assertTrue(run.shownTexts().contains(run.app.getString(R.string.exchange_coin_addr_invalid)))
        // With the return address valid but the receipt address empty, no confirm dialog shows;
        // the safe call on findViewById covers a dialog without that button.
        run.type(R.id.et_receipt_addr, "")
        run.type(R.id.et_return_addr, "0123abcd")
        run.tapView(run.view(R.id.btn_next))
        assertFalse(ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.btn_confirm_exchange)?.isShown == true)
        run.type(R.id.et_receipt_addr, "ab12")
        run.tapView(run.view(R.id.btn_next))
        assertTrue(ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.btn_confirm_exchange).isShown)
    }

    @Test
    fun aRateThatMovedIsReported() {
        ready()
        run.typeIn(run.exchange.v(R.id.et_out_num), "10")
        run.tapView(run.exchange.v(R.id.btn_exchange))
        run.type(R.id.et_receipt_addr, "ab12")
        run.tapView(run.view(R.id.btn_next))
        run.tapView(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_exchange))
        // The price moves from 2 to 3 after the order was confirmed and before it is submitted.
        StubServers.price("ZYL/ZYLT", System.currentTimeMillis() - 1000, "3", "1")
        run.tapView(run.view(R.id.exchange_confirm_btn))
        // The rate error arrives from the server's thread, and the app stays on the confirm
        // screen.
        run.waitFor("the answer") { run.shownTexts().contains(run.app.getString(R.string.exchange_rate_error)) }
        assertEquals(R.id.exchangeConfirmFragment, run.destination)
    }
}
