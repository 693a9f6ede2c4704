/*
 * Checks the send screen's input rules on a wallet funded with 5 ZYL. The tests cover the
 * recipient and amount checks, send-all, the fee sheet's range, a scanned payment link and a
 * recipient picked from the address search. Errors and values are read back through the run's view
 * helpers and its navigation destination; string and visible are short forms for a resource string
 * and a VISIBLE check. The servers start once for the class and are reset after each test, along
 * with AppManager's static price and height.
 */
package com.mw.mars.marswallet.screens.send

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.zxing.integration.android.IntentIntegrator
import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.WalletRun.COIN
import com.mw.mars.marswallet.core.WalletRun.OTHER
import com.mw.mars.marswallet.mainnet.R
import com.mw.mars.marswallet.screens.qr.ScanQrActivity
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

/** The send screen's rules (D1), the scanned recipient (D2) and the recipient from the address search (D4). */
@RunWith(RobolectricTestRunner::class)
class SendRulesTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServers() = StubServers.start()
    }

    private val run = WelcomeRun()

    @After
    fun tearDown() {
        run.closeSnackbars()
        run.close()
        StubServers.reset()
        AppManager.tokenPriceLiveData.value = null
        AppManager.height = 0
    }

    private fun string(id: Int) = run.app.getString(id)

    /**
     * Only VISIBLE counts, so INVISIBLE and GONE both read as false.
     */
    private fun visible(id: Int) = run.view(id).visibility == View.VISIBLE

    @Test
    fun aBadAddressAnEmptyAmountAndAnAmountOverTheBalanceAreRefused() {
        run.sendScreen(5 * COIN)
        // A recipient that does not parse as an address shows tokenError, and Next stays on the
        // send screen.
        run.type(R.id.token, "not an address")
        run.type(R.id.amount, "1")
        run.press(R.id.btnNext)
        assertTrue(visible(R.id.tokenError))
        assertEquals(R.id.sendFragment, run.destination)

        run.type(R.id.token, OTHER)
        // a lone point, as typed before its digits, is no amount yet
        run.type(R.id.amount, ".")
        // The field is then cleared, and Next with no amount gives the empty-amount error.
        run.type(R.id.amount, "")
        run.press(R.id.btnNext)
        assertEquals(string(R.string.send_error_empty_amount), run.text(R.id.amountError))

        // 5 ZYL available: 5 and the fee is more
        run.type(R.id.amount, "5")
        // Worked example: 5 plus the 0.01 ZYL fee is 5.01, which is more than the 5 available, so
        // the insufficient-funds error shows.
        run.press(R.id.btnNext)
        assertEquals(string(R.string.send_error_insufficient_funds), run.text(R.id.amountError))
        assertEquals(R.id.sendFragment, run.destination)

        // send all: the balance less the fee, which is then allowed
        run.press(R.id.btnSendAll)
        // 4.99 is 5 less the default 100 IRON fee of 0.01 ZYL. The error is gone, and Next now
        // reaches the confirmation with that amount.
        assertEquals("4.99", run.text(R.id.amount))
        assertFalse(visible(R.id.amountError))
        run.press(R.id.btnNext)
        assertEquals(R.id.sendConfirmationFragment, run.destination)
        assertEquals("4.99   ZYL", run.text(R.id.amountToSend))
    }

    @Test
    fun theFeeSheetKeepsTheFeeInItsRangeAndSendAllLeavesItOut() {
        run.sendScreen(5 * COIN)
        // press is used because feeValue takes one tap a second; the sheet it opens is then the
        // latest dialog.
        run.press(R.id.feeValue)
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        val fee = sheet.findViewById<EditText>(R.id.et_fee)!!
        fee.setText("50")
        // 50 is below the minimum, which the tip names as 100, and the confirm button is off.
        assertEquals(run.app.getString(R.string.min_fee_error, "100"), sheet.findViewById<TextView>(R.id.fee_err_tip)!!.text)
        assertFalse(sheet.findViewById<View>(R.id.certain_fee_btn)!!.isEnabled)
        // 1001 and an eleven-digit fee are refused as well, so the upper limit lies below 1001.
        fee.setText("1001")
        assertFalse(sheet.findViewById<View>(R.id.certain_fee_btn)!!.isEnabled)
        fee.setText("99999999999")
        assertFalse(sheet.findViewById<View>(R.id.certain_fee_btn)!!.isEnabled)
        // 200 is within the range: once confirmed, it shows on the send screen.
        fee.setText("200")
        sheet.findViewById<View>(R.id.certain_fee_btn)!!.performClick()
        run.frame(1_100)
        assertEquals("200 IRON", run.text(R.id.feeValue))
        run.press(R.id.btnSendAll)
        // Send-all now takes off the chosen fee: 5 less 0.02 ZYL (200 IRON) gives 4.98.
        assertEquals("4.98", run.text(R.id.amount))
        run.type(R.id.token, OTHER)
        run.press(R.id.btnNext)
        // The chosen fee carries through to the confirmation screen.
        assertEquals("200 IRON", run.text(R.id.fee))
    }

    @Test
    fun d2_theScannedPaymentLinkFillsTheRecipientAndTheAmount() {
        run.sendScreen(5 * COIN)
        // The camera permission is granted first; with it, the scan button starts ScanQrActivity
        // for a result.
        shadowOf(run.activity.application).grantPermissions(Manifest.permission.CAMERA)
        run.press(R.id.scanQRIMG)
        assertEquals(ScanQrActivity::class.java.name, shadowOf(run.activity).nextStartedActivityForResult.intent.component!!.className)

        val screen = run.screen<SendFragment>()
        // The scanner's answer is handed straight to the fragment under IntentIntegrator's request
        // code. The SCAN_RESULT payment link fills the recipient with its address and the amount
        // with 1.5.
        screen.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", "zyl:$OTHER?amount=1.5"))
        run.frame()
        assertEquals(listOf(OTHER, "1.5"), listOf(run.text(R.id.token), run.text(R.id.amount)))

        // a code that is no address leaves the recipient empty
        screen.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", "hello there"))
        run.frame()
        // The recipient filled in by the first scan is cleared, not kept.
        assertEquals("", run.text(R.id.token))
    }

    @Test
    fun d4_theAddressSearchHandsTheChosenContactToTheSendScreen() {
        run.sendScreen(5 * COIN)
        run.contact(OTHER, "Bob")
        // This second contact is one the search must leave out. Searching "bo" leaves only Bob, so
        // the match ignores case and "Carol" does not match.
        run.contact("5a".repeat(32), "Carol")
        run.press(R.id.iv_search)
        assertEquals(R.id.exportTokensFragment, run.destination)
        run.type(R.id.searchAddress, "bo")
        val list = run.view(R.id.addressesRecyclerView) as RecyclerView
        run.frame()
        assertEquals(1, list.childCount)
        assertEquals("Bob", list.getChildAt(0).findViewById<TextView>(R.id.label).text.toString())
        // Tapping the row hands the contact back: the send screen fills in the address and shows
        // the contact's name.
        list.getChildAt(0).performClick()
        run.frame()
        assertEquals(R.id.sendFragment, run.destination)
        assertEquals(OTHER, run.text(R.id.token))
        assertEquals("Bob", run.text(R.id.contactName))
    }
}
