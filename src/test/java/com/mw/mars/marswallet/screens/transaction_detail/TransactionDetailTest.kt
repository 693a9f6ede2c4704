/*
 * Checks the transaction details screen in each state that comes up here: a completed receive, a
 * pending send that is then cancelled, a failed send, an unknown id, and the screen opened from a
 * payment notification after a fresh process. Each test builds its state through the wallet
 * library and the stub servers. It opens the screen from the asset's transaction list or by
 * navigating with a txId, then compares the texts shown and the three flags from offered(). The
 * servers start once for the class and are reset after each test.
 */
package com.mw.mars.marswallet.screens.transaction_detail

import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.core.os.bundleOf
import com.mw.mars.marswallet.core.AppConfig
import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.WalletRun
import com.mw.mars.marswallet.core.WalletRun.BASE
import com.mw.mars.marswallet.core.WalletRun.COIN
import com.mw.mars.marswallet.core.entities.OnTxStatusData
import com.mw.mars.marswallet.core.helpers.ChangeAction
import com.mw.mars.marswallet.core.lockscreen.LockScreenManager
import com.mw.mars.marswallet.mainnet.R
import com.mw.mars.marswallet.screens.wallet.openAsset
import com.mw.mars.marswallet.screens.wallet.paid
import com.mw.mars.marswallet.screens.wallet.text
import com.mw.mars.marswallet.screens.wallet.transactions
import com.mw.mars.marswallet.screens.wallet.unlocked
import com.mw.mars.marswallet.screens.welcome_screen.WelcomeRun
import com.mw.mars.marswallet.screens.welcome_screen.welcome_progress.WelcomeProgressPresenter
import com.mw.mars.marswallet.service.TxNotifier
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.servers.StubServers

/** A transaction's screen (C8), reached from the wallet of its asset, then what it offers in each state. */
@RunWith(RobolectricTestRunner::class)
class TransactionDetailTest {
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

    /** The actions shown: cancel, delete, block explorer. */
    private fun offered() = listOf(R.id.btn_cancel_tx, R.id.btn_delete_tx, R.id.btn_explorer).map { run.view(it).isShown }

    /** The unlocked wallet's one received payment, opened from its asset's list; gives the wallet's address. */
    private fun openReceived(): String {
        // Only 2 ZYL is paid in, so the asset's list holds exactly one row; single() would fail if
        // it held more.
        val id = run.unlocked()
        run.paid(id, 2 * COIN)
        run.openAsset()
        run.transactions().single().performClick()
        run.frame()
        return id
    }

    private fun openSend() {
        // Picks the row whose message text is Send, passing over the received payment.
        run.transactions().first { it.text(R.id.message) == "Send" }.performClick()
        run.frame()
    }

    /**
     * By default the send uses the wallet's real password; a wrong one makes the send fail, which
     * the failed-send test relies on.
     */
    private fun send(password: String = WalletRun.PASS) {
        // the send screen comes with step 8: the wallet library's send, as it makes it
        AppManager.wallet!!.sendMoney(WalletRun.OTHER, "1", BASE, "0.01", "rent", password)
        run.frame()
    }

    @Test
    fun c8_aReceivedTransactionShowsItsDetailsOpensTheExplorerAndIsDeleted() {
        val id = openReceived()
        assertEquals(R.id.transactionDetailFragment, run.destination)
        val tx = AppManager.getTransactions().single()
        // The completed receive shows its amount to four decimals and is addressed to the wallet's
        // own id.
        assertEquals(listOf("Receive", "Amount: 2.0000 ZYL", "Completed", "To: $id", "Transaction ID: ${tx.id}"),
            listOf(R.id.tx_type, R.id.tx_amount, R.id.tx_status, R.id.tx_to, R.id.tx_id).map { run.text(it) })
        // A completed receive can be deleted or looked up in the explorer, but not cancelled.
        assertEquals(listOf(false, true, true), offered())

        run.click(R.id.btn_explorer)
        val browse = shadowOf(run.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browse.action)
        // The browser intent opens the block URL that AppConfig builds from the transaction id.
        assertEquals(Uri.parse(AppConfig.getBlockUrl(tx.id)), browse.data)

        // Deleting goes back to the wallet and removes the transaction from AppManager. The list's
        // only row is then its empty message.
        run.click(R.id.btn_delete_tx)
        assertEquals(R.id.walletFragment, run.destination)
        assertNull(AppManager.getTransactionById(tx.id))
        assertEquals(run.app.getString(R.string.wallet_no_transactions), (run.transactions().single() as android.widget.TextView).text)
    }

    @Test
    fun c8_aSendWaitingForItsBlockIsCancelled() {
        val id = run.unlocked()
        run.paid(id, 2 * COIN)
        // The send is made before the asset is opened, so the list already holds it when it is
        // first shown.
        send()
        run.openAsset()
        openSend()
        assertEquals(listOf("Send", "Pending", "To: ${WalletRun.OTHER}", "Comment: rent"),
            listOf(R.id.tx_type, R.id.tx_status, R.id.tx_to, R.id.tx_comment).map { run.text(it) })
        // While the send is pending, only cancel is offered.
        assertEquals(listOf(true, false, false), offered())

        run.click(R.id.btn_cancel_tx)
        // After cancelling, the status changes on the same screen and only delete remains.
        assertEquals("Cancelled", run.text(R.id.tx_status))
        assertEquals(listOf(false, true, false), offered())
    }

    @Test
    fun aFailedSendCanOnlyBeDeletedAndAnUnknownTransactionIsSaidToBeMissing() {
        val id = run.unlocked()
        run.paid(id, 2 * COIN)
        // The wrong password makes this send end as Failed.
        send("wrong")
        run.openAsset()
        openSend()
        assertEquals("Failed", run.text(R.id.tx_status))
        assertEquals(listOf(false, true, false), offered())

        // No transaction has this txId. The screen still opens, says the transaction is not found
        // and offers no action.
        run.nav.navigate(R.id.transactionDetailFragment, bundleOf("txId" to "nope"))
        run.frame()
        assertEquals(run.app.getString(R.string.tx_detail_not_found), run.text(R.id.tx_id))
        assertEquals(listOf(false, false, false), offered())
    }

    @Test
    fun aPaymentsNotificationTappedWhileTheAppIsNotRunningOpensItsTransactionAfterTheUnlock() {
        // The wallet is funded and a receive notification is posted. The wallet is then closed and
        // the process started anew, so the tap reaches an app that is not running.
        WalletRun.fundedWallet(2 * COIN)
        val tx = AppManager.getTransactions().single()
        TxNotifier.notifyReceived(run.app, OnTxStatusData(ChangeAction.ADDED, listOf(tx)))
        val notification = shadowOf(run.app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        WalletRun.close()
        WalletRun.freshProcess()
        // The notification's own saved intent launches the activity. The details screen is checked
        // only after the unlock and a wait of SYNC_TIMEOUT.
        run.launch(shadowOf(notification.contentIntent).savedIntent)
        run.unlock(WalletRun.PASS)
        run.later(WelcomeProgressPresenter.SYNC_TIMEOUT)
        assertEquals(R.id.transactionDetailFragment, run.destination)
        assertEquals("Transaction ID: ${tx.id}", run.text(R.id.tx_id))
    }

    @Test
    fun underTheLockScreenTheTransactionsScreenTakesNoWalletEvent() {
        val id = openReceived()
        // A lock time of 100 brings up the lock screen; once it shows, the time is set back to 0.
        LockScreenManager.setLockTime(100)
        run.until("the lock screen") { run.destination == R.id.welcomeOpenFragment }
        LockScreenManager.setLockTime(0)
        // a payment arrives while the app is locked
        run.paid(id, 3 * COIN)
        run.unlock(WalletRun.PASS)
        assertEquals(R.id.transactionDetailFragment, run.destination)
        // The screen still shows the first payment's 2.0000 ZYL: the 3 ZYL that arrived under the
        // lock did not replace its transaction.
        assertEquals("Amount: 2.0000 ZYL", run.text(R.id.tx_amount))
    }
}
