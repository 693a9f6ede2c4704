/*
 * Drives the send flow end to end against the stub servers. Each test funds a wallet with 5 ZYL
 * through sendScreen, fills in the send form, then follows the navigation destination through the
 * confirmation and the password dialog. It ends on the wallet screen, the change-address screen or
 * the save-address screen. The stub servers start once for the class and are reset after each
 * test, together with the AppManager values the flow touches. Buttons that take one tap a second
 * are hit with press, which waits a real second first; the others are hit with click.
 */
package com.mw.mars.marswallet.screens.send

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.WalletRun
import com.mw.mars.marswallet.core.WalletRun.COIN
import com.mw.mars.marswallet.core.WalletRun.OTHER
import com.mw.mars.marswallet.core.helpers.PreferencesManager
import com.mw.mars.marswallet.mainnet.R
import com.mw.mars.marswallet.screens.wallet.row
import com.mw.mars.marswallet.screens.wallet.text
import com.mw.mars.marswallet.screens.wallet.transactions
import com.mw.mars.marswallet.screens.welcome_screen.WelcomeRun
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.servers.StubServers

/** Send (D1) from the wallet of an asset, through the confirmation and the password, to the wallet library. */
@RunWith(RobolectricTestRunner::class)
class SendJobsTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServers() = StubServers.start()
    }

    /**
     * JUnit makes a new instance for each test method, so each test gets its own WelcomeRun, and
     * tearDown closes it.
     */
    private val run = WelcomeRun()

    @After
    fun tearDown() {
        // The order matters: closeSnackbars reads the run's activity, so it has to come before the
        // run is closed.
        run.closeSnackbars()
        run.close()
        StubServers.reset()
        // The price and the height are static on AppManager and would carry over into the next
        // test, so they are cleared here.
        AppManager.tokenPriceLiveData.value = null
        AppManager.height = 0
    }

    @Test
    fun d1_aSendConfirmedWithThePasswordLeavesTheWalletAndTheBalanceFollows() {
        // With this setting on, the send asks for the password in a dialog before it goes out.
        PreferencesManager.putBoolean("KEY_IS_SENDING_CONFIRM_ENABLED", true)
        run.sendScreen(5 * COIN)
        run.contact(OTHER, "Bob")
        run.type(R.id.token, OTHER)
        assertEquals("Bob", run.text(R.id.contactName))
        run.type(R.id.amount, "2")
        run.type(R.id.comment, "rent")
        run.press(R.id.btnNext)

        assertEquals(R.id.sendConfirmationFragment, run.destination)
        assertEquals(OTHER, run.text(R.id.sendTo))
        assertEquals("2   ZYL", run.text(R.id.amountToSend))
        // Worked example: 5 ZYL less the 2 sent less the 100 IRON fee leaves 2.99 ZYL of change,
        // so 100 IRON is 0.01 ZYL.
        assertEquals("100 IRON", run.text(R.id.fee))
        run.until("the change") { run.text(R.id.changeUtxo).isNotEmpty() }
        assertEquals(listOf("5   ZYL", "2.99   ZYL"), listOf(run.text(R.id.totalUtxo), run.text(R.id.changeUtxo)))

        run.click(R.id.btnSend)
        val dialog = run.dialog()
        dialog.findViewById<EditText>(R.id.pass).setText("wrong")
        dialog.findViewById<View>(R.id.btnOk).performClick()
        // A wrong password keeps the same dialog open and puts the pass_wrong error on its field,
        // so the dialog is used again for the right password.
        assertEquals(run.app.getString(R.string.pass_wrong), dialog.findViewById<TextInputLayout>(R.id.pass_text_input).error)
        dialog.findViewById<EditText>(R.id.pass).setText(WalletRun.PASS)
        dialog.findViewById<View>(R.id.btnOk).performClick()
        run.frame()

        // the recipient is a contact: back on the wallet, where the send goes out once its undo time is over
        assertEquals(R.id.walletFragment, run.destination)
        // The wallet's list reaches two rows once the send is recorded next to the funding
        // payment.
        run.until("the send") { run.transactions().size == 2 }
        // A sync with the node is forced before the balance row is read; it should show 5 − 2 −
        // 0.01 = 2.99.
        AppManager.wallet!!.syncWithNode()
        run.frame()
        assertEquals("2.99 ZYL", run.row(0).text(R.id.available))
        // The send is found by its comment, and its peer is the recipient typed in.
        assertEquals(OTHER, AppManager.getTransactions().single { it.message == "rent" }.peerId)
    }

    @Test
    fun d5_anOwnAddressChosenOnChangeAddressIsTheSendsOutgoingAddress() {
        // The confirmation setting is not touched here, because the test never leaves the send
        // screen and the change-address screen.
        run.sendScreen(5 * COIN)
        val generated = run.text(R.id.trans_address_value)
        run.press(R.id.btnExpandEditAddress)
        run.press(R.id.btnChangeAddress)
        assertEquals(R.id.changeAddressFragment, run.destination)
        val list = run.view(R.id.addressesRecyclerView) as RecyclerView
        // The list is checked only once both of the wallet's own addresses are bound.
        run.until("the own addresses") { list.childCount == 2 }
        // the send's own address first, then the wallet's other one
        assertEquals(generated, list.getChildAt(0).text(R.id.addressId))
        val other = list.getChildAt(1).text(R.id.addressId)
        list.getChildAt(1).performClick()
        run.frame()

        assertEquals(R.id.sendFragment, run.destination)
        assertEquals(other, run.text(R.id.trans_address_value))
        // The flag is hidden because the outgoing address is now one that was chosen, not one that
        // was generated.
        assertFalse(run.view(R.id.auto_gen_flag).isShown)
    }

    @Test
    fun d6_theRecipientThatIsNoContactIsSavedAsOneAfterTheSend() {
        // Unlike in d1, the recipient is never saved as a contact first, so after the password the
        // app offers to save it.
        PreferencesManager.putBoolean("KEY_IS_SENDING_CONFIRM_ENABLED", true)
        run.sendScreen(5 * COIN)
        run.type(R.id.token, OTHER)
        run.type(R.id.amount, "1")
        run.press(R.id.btnNext)
        run.click(R.id.btnSend)
        run.dialog().findViewById<EditText>(R.id.pass).setText(WalletRun.PASS)
        run.dialog().findViewById<View>(R.id.btnOk).performClick()
        run.frame()

        assertEquals(R.id.saveAddressFragment, run.destination)
        // The save screen comes already filled with the recipient's address.
        assertEquals(OTHER, run.text(R.id.address))
        run.type(R.id.name, "Bob")
        run.click(R.id.btnSave)
        assertEquals(R.id.walletFragment, run.destination)
        run.until("the contact") { AppManager.getContactAddresses().orEmpty().any { it.walletID == OTHER } }
        val contact = AppManager.getContactAddresses()!!.single { it.walletID == OTHER }
        assertEquals("Bob", contact.label)
        // createTime is in seconds: currentTimeMillis divided by 1000.0 gives the current time in
        // seconds, and the stored time must be within 60 of it.
        assertEquals(System.currentTimeMillis() / 1000.0, contact.createTime.toDouble(), 60.0)
    }
}
