/*
 * Drives the wallet library through LocalNodeWallet, the Wallet object and AppManager, using
 * WalletRun's helpers to create, fund, settle and close wallets. A test acts on the wallet or on
 * WalletEngine, then calls settle before it asserts on what AppManager received. closeWallet runs
 * after each test, so the next test starts with no running wallet. Amounts are counted in units of
 * COIN, and sendMoney takes decimal strings. Sending 10 from 30 with a fee of 0.01 leaves 20 ×
 * COIN − 100 units.
 */
package com.mw.mars.marswallet.core

import android.os.Looper
import com.mw.mars.marswallet.core.WalletRun.BASE
import com.mw.mars.marswallet.core.WalletRun.COIN
import com.mw.mars.marswallet.core.WalletRun.OTHER
import com.mw.mars.marswallet.core.WalletRun.PASS
import com.mw.mars.marswallet.core.WalletRun.big
import com.mw.mars.marswallet.core.WalletRun.close
import com.mw.mars.marswallet.core.WalletRun.freshProcess
import com.mw.mars.marswallet.core.WalletRun.fundedWallet
import com.mw.mars.marswallet.core.WalletRun.newWallet
import com.mw.mars.marswallet.core.WalletRun.settle
import com.mw.mars.marswallet.core.entities.dto.WalletAddressDTO
import com.mw.mars.marswallet.core.helpers.NodeStatus
import com.mw.mars.marswallet.core.helpers.PreferencesManager
import com.mw.mars.marswallet.core.helpers.Status
import com.mw.mars.marswallet.core.helpers.SyncStatus
import com.mw.mars.marswallet.core.helpers.TxFailureReason
import com.mw.mars.marswallet.core.helpers.TxSender
import com.mw.mars.marswallet.core.helpers.TxStatus
import com.mw.mars.marswallet.core.helpers.UtxoStatus
import com.mw.mars.marswallet.core.listeners.WalletListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.wallet.WalletEngine
import java.time.Duration

/** The wallet library's jobs as LocalNodeWallet and AppManager reach it through Api and Wallet. */
@RunWith(RobolectricTestRunner::class)
class WalletJobsTest {
    @After
    fun closeWallet() = close()

    @Test
    fun opensWithTheRightPasswordOnly() {
        newWallet()
        close()
        assertTrue(Api.isWalletInitialized(AppConfig.filesDir))
        // A wrong password fails and leaves the wallet closed.
        assertEquals(Status.STATUS_ERROR, LocalNodeWallet.openExisting("wrong"))
        assertFalse(Api.isWalletRunning())
        assertEquals(Status.STATUS_OK, LocalNodeWallet.openExisting(PASS))
        // a running wallet is not opened again: only the password is checked
        assertEquals(Status.STATUS_ERROR, LocalNodeWallet.openExisting("wrong"))
        assertEquals(Status.STATUS_OK, LocalNodeWallet.openExisting(PASS))
    }

    @Test
    fun aWalletCreatedFromASeedReopensWithItsCoins() {
        // The wallet is created from a seed and funded with 5 coins; its id and balance must
        // survive close and reopen.
        val wallet = fundedWallet(5 * COIN)
        val id = wallet.getMyIDKey()
        close()
        assertEquals(Status.STATUS_OK, LocalNodeWallet.openExisting(PASS))
        settle()
        assertEquals(id, AppManager.wallet!!.getMyIDKey())
        assertEquals(big(5 * COIN), AppManager.getMarsAvailable())
        // The funding shows as a single RECEIVED transaction.
        assertEquals(listOf(TxSender.RECEIVED), AppManager.getTransactions().map { it.sender })
    }

    @Test
    fun aPaymentHandedToTheNodeShowsInAppManager() {
        val wallet = newWallet()
        // pay returns the kernel id, which AppManager uses as the transaction id.
        val kernel = WalletEngine.pay(wallet.getMyIDKey(), BASE, 25 * COIN, "payer", "rent")
        wallet.getWalletStatus()
        settle()
        // in the mempool: receiving, not yet available
        assertEquals(TxStatus.Pending, AppManager.getTransactionById(kernel)!!.status)
        assertEquals(big(25 * COIN), AppManager.getWalletStatus(BASE)!!.receiving)
        assertEquals(big(0), AppManager.getMarsAvailable())

        // After the sync, the payment is Completed with the payer and message given to pay, and
        // becomes one Available utxo.
        wallet.syncWithNode()
        settle()
        val tx = AppManager.getTransactionById(kernel)!!
        assertEquals(listOf(TxStatus.Completed, TxSender.RECEIVED, "payer", "rent"), listOf(tx.status, tx.sender, tx.peerId, tx.message))
        assertEquals(big(25 * COIN), AppManager.getMarsAvailable())
        assertEquals(listOf(UtxoStatus.Available), AppManager.getUtxos().map { it.status })
    }

    @Test
    fun aSendDebitsTheBalanceAndItsStatusReachesAppManager() {
        val wallet = fundedWallet(30 * COIN)
        // Sends 10 coins with a fee of 0.01 to OTHER, using the right password.
        wallet.sendMoney(OTHER, "10", BASE, "0.01", "lunch", PASS)
        settle()
        val sent = AppManager.getTransactions().single { it.sender == TxSender.SENT }
        assertEquals(TxStatus.Pending, sent.status)
        // the coin in flight still counts
        assertEquals(big(30 * COIN), AppManager.getMarsAvailable())

        wallet.syncWithNode()
        settle()
        assertEquals(TxStatus.Completed, AppManager.getTransactionById(sent.id)!!.status)
        // 30 coins minus 10 minus the fee gives 20 × COIN − 100, so the 0.01 fee is 100 units.
        assertEquals(big(20 * COIN - 100), AppManager.getMarsAvailable())
        // Sorted by status value, so the check does not depend on the order of the list; the
        // change is Available and the input is Spent.
        assertEquals(listOf(UtxoStatus.Available, UtxoStatus.Spent), AppManager.getUtxos().map { it.status }.sortedBy { it.value })
    }

    @Test
    fun aSendOverTheBalanceOrWithAWrongPasswordFails() {
        val wallet = fundedWallet(5 * COIN)
        // The first send asks for all 5 coins plus a fee, and the second uses a wrong password.
        // Both end Failed with UNKNOWN, and the balance stays at 5 coins.
        wallet.sendMoney(OTHER, "5", BASE, "0.01", "", PASS)
        wallet.sendMoney(OTHER, "1", BASE, "0.01", "", "wrong")
        wallet.syncWithNode()
        settle()
        val sent = AppManager.getTransactions().filter { it.sender == TxSender.SENT }
        assertEquals(listOf(TxStatus.Failed, TxStatus.Failed), sent.map { it.status })
        assertEquals(setOf(TxFailureReason.UNKNOWN), sent.map { it.failureReason }.toSet())
        assertEquals(big(5 * COIN), AppManager.getMarsAvailable())
    }

    /** A8: the node connection drives the online status, and a connection starts the UTXO sync task. */
    @Test
    fun theNodeConnectionDrivesTheOnlineStatusAndTheUtxoSync() {
        // A stored address with no port leaves the new wallet OFFLINE.
        PreferencesManager.put("KEY_NODE_ADDRESS", "no-port")
        newWallet()
        assertEquals(NodeStatus.OFFLINE, AppManager.nodeStatus)

        // Subscribed before the node address changes, and assertValue requires ONLINE to be the
        // only value it got.
        val online = AppManager.onlineStatusSubject.test()
        freshProcess()
        NodeAddressStore.setNodeAddress("198.51.100.7:16001")
        settle()
        online.assertValue(NodeStatus.ONLINE)
        val height = AppManager.getWalletStatus(BASE)!!.height
        assertTrue(height > 0)

        freshProcess()
        // Advancing the main looper by 1.5 s lets the UTXO sync task run. When it finishes, the
        // sync status is SYNC_FINISHED and the height has gone up by one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        settle()
        assertEquals(SyncStatus.SYNC_FINISHED, WalletListener.subSyncUtxoStatus.value)
        assertEquals(height + 1, AppManager.getWalletStatus(BASE)!!.height)
    }

    /** A9: AppManager keeps the statuses, balances, transactions, addresses and assets the wallet reports. */
    @Test
    fun appManagerKeepsTheWalletData() {
        val wallet = newWallet()
        wallet.generateNewAddress()
        wallet.saveAddress(WalletAddressDTO("00ab12", "friend", "", 0, 0, 0), false)
        wallet.triggerOnAssets()
        settle()
        // The ZYLT asset's id is found by its normalised name in assetNames.
        val zylt = AppManager.assetNames.entries.single { it.value == "ZYLT" }.key
        // Pays 3 coins of ZYLT to the last own address; the MARS balance must stay 0.
        WalletEngine.pay(AppManager.getNonContactAddresses()!!.last().walletID, zylt, 3 * COIN)
        wallet.syncWithNode()
        settle()

        assertEquals(big(3 * COIN), AppManager.getWalletStatus(zylt)!!.available)
        assertEquals(big(0), AppManager.getMarsAvailable())
        assertEquals(listOf(zylt), AppManager.getTransactions().map { it.assetId })
        assertEquals(listOf(zylt), AppManager.getUtxos().map { it.assetId })
        // generateNewAddress adds a second own address, and the saved address appears only among
        // the contacts.
        assertEquals(2, AppManager.getNonContactAddresses()!!.size)
        assertEquals(listOf("friend"), AppManager.getContactAddresses()!!.map { it.label })
        // The base asset id shortens to ZYL.
        assertEquals("ZYL", AppManager.shortenAssetId(BASE))
        assertTrue(AppManager.getWalletAssets().size > 3)
    }
}
