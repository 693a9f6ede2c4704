/*
 * Checks the rules of the ETH wallet's send form: when Send is enabled, the balance hint, the
 * refusal of a fee the balance cannot cover, sending a token chosen on the form, the node's
 * refusal, a rotation with the confirmation open and a scanned recipient. openSend enters through
 * the overview's send, where the form starts on ETH; confirm taps Send and then the confirmation's
 * own button. tearDown resets StubServers and EthManager between tests.
 */
package com.mw.mars.marswallet.screens.avtive

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mw.mars.marswallet.core.other_wallet.eth.EthManager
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.servers.StubServers

/** The rules the other wallet's send rests on: the form's checks, the fee's cover, the coin choice, the node's refusal, the scanned recipient. */
@RunWith(RobolectricTestRunner::class)
class OtherWalletRulesTest {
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
        EthManager.clear()
    }

    /** The other-wallets screen's send: no coin named, so the coin can be chosen. */
    private fun openSend(wei: String = ETH, tokens: String = "0") {
        run.otherWallets(wei, tokens)
        run.header().findViewById<View>(R.id.tv_send).performClick()
        run.frame()
        assertEquals(R.id.otherWalletSendFragment, run.destination)
    }

    /**
     * A getter, so each read sees the button's state at that moment.
     */
    private val sendEnabled get() = run.view(R.id.btn_send).isEnabled

    private fun toast() = ShadowToast.getTextOfLatestToast()

    private fun confirm() {
        run.click(R.id.btn_send)
        run.screen<Fragment>().childFragmentManager.fragments.single().requireView().findViewById<View>(R.id.btn_send).performClick()
        run.frame()
    }

    @Test
    fun theFormIsRefusedUntilTheRecipientHas42CharactersAndTheAmountIsMoreThanZero() {
        openSend()
        assertEquals("ETH", run.text(R.id.tv_select_coin))
        assertFalse(sendEnabled)
        // A short recipient keeps Send off even with a valid amount, and a full address with a
        // zero amount does too.
        run.type(R.id.et_address, "0x1234")
        run.type(R.id.et_amount, "0.1")
        assertFalse(sendEnabled)
        run.type(R.id.et_address, OTHER)
        run.type(R.id.et_amount, "0.00")
        assertFalse(sendEnabled)
        run.type(R.id.et_amount, "0.1")
        assertTrue(sendEnabled)
        assertEquals("", run.text(R.id.tv_amount_hint))
        // more than the balance: the whole balance is offered
        run.type(R.id.et_amount, "3")
        // Once the amount exceeds the 1 ETH balance, the hint names the whole balance.
        assertEquals(run.app.getString(R.string.other_wallet_balance) + " 1", run.text(R.id.tv_amount_hint))
    }

    @Test
    fun aFeeThatTheEthBalanceDoesNotCoverIsRefusedBeforeConfirming() {
        // 0.0001 ETH, less than 20 GWei * 21000
        openSend("100000000000000")
        run.type(R.id.et_address, OTHER)
        run.type(R.id.et_amount, "0.00001")
        run.click(R.id.btn_send)
        // The form's own check shows the toast, and no confirmation fragment opens.
        assertEquals(run.app.getString(R.string.other_wallet_fee_cost_error), toast())
        assertTrue(run.screen<Fragment>().childFragmentManager.fragments.isEmpty())
    }

    @Test
    fun aTokenChosenOnTheFormIsSentThroughItsContract() {
        openSend(tokens = "250000000000000000000")
        // the form starts as ETH's, with a transfer's gas: a token's transfer takes more (the fee screen first, as
        // coming back starts the form again)
        run.click(R.id.tv_fee)
        run.type(R.id.et_gasslimit, "60000")
        run.click(R.id.btnOk)
        run.click(R.id.tv_select_coin)
        // The coin choice is a bottom sheet whose list holds one text row per coin; the MARS row
        // is found by its text.
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        val types = sheet.findViewById<RecyclerView>(R.id.rv_type)!!
        (0 until types.childCount).map { types.getChildAt(it) as TextView }.first { it.text == "MARS" }.performClick()
        run.frame()
        assertEquals("MARS", run.text(R.id.tv_select_coin))
        assertEquals("250 MARS", run.text(R.id.tv_balance))
        run.type(R.id.et_address, OTHER)
        run.type(R.id.et_amount, "10")
        confirm()
        assertEquals(run.app.getString(R.string.other_wallet_success), toast())
        run.frame(1100)
        // A send started from the overview returns there; MARS drops from 250 to 240, and the
        // coin's list shows the row - 10.
        assertEquals(R.id.activeFragment, run.destination)
        assertEquals("240", run.coins()["MARS"])
        run.openCoin("MARS")
        val sent = run.txRows().single()
        assertEquals("- 10", sent.text(R.id.tv_value))
    }

    @Test
    fun theNodesRefusalIsShownAndTheFormStays() {
        // the fee is covered, the fee and the amount are not
        openSend("1000000000000000")
        // 0.001 ETH covers the 0.00042 fee alone, but 0.001 plus 0.00042 is 0.00142, more than the
        // balance, so only the node refuses.
        run.type(R.id.et_address, OTHER)
        run.type(R.id.et_amount, "0.001")
        confirm()
        // The node's message is shown as the toast, and the send screen stays.
        assertEquals("insufficient funds for gas * price + value", toast())
        run.frame(1100)
        assertEquals(R.id.otherWalletSendFragment, run.destination)
    }

    @Test
    fun theAppSurvivesARotationWithTheConfirmationOpen() {
        openSend()
        run.type(R.id.et_address, OTHER)
        run.type(R.id.et_amount, "0.1")
        run.click(R.id.btn_send)
        // recreate rebuilds the activity while the confirmation dialog is open; the test passes if
        // this does not crash.
        run.lifecycle { recreate() }
        // the new activity restores the dialog, then starts again at the password screen
        assertEquals(R.id.welcomeOpenFragment, run.destination)
    }

    @Test
    fun aScannedAddressBecomesTheRecipientWithoutItsQuery() {
        openSend()
        run.click(R.id.iv_scan)
        val activity = shadowOf(run.activity)
        val scan = activity.nextStartedActivityForResult
        // The scan result carries an amount query; only the address before the ? becomes the
        // recipient.
        activity.receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", "$OTHER?amount=1"))
        run.frame()
        assertEquals(OTHER, run.text(R.id.et_address))
    }
}
