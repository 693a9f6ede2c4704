/*
 * Walks the ETH wallet's seven jobs from the app's start: the overview with cached balances, the
 * luck-money web page, transaction lists, receiving, sending with a chosen fee, a transaction's
 * detail and explorer page, and the keystore export. Each test enters through run.otherWallets,
 * which takes balances in wei and token units and returns the wallet's address. Transactions are
 * planted with StubServers before a coin is opened. tearDown closes the run, resets StubServers
 * and clears EthManager, so no balance, transaction or wallet carries into the next test.
 */
package com.mw.mars.marswallet.screens.avtive

import android.graphics.drawable.BitmapDrawable
import android.webkit.WebView
import android.widget.ImageView
import com.mw.mars.marswallet.core.helpers.PreferencesManager
import com.mw.mars.marswallet.core.other_wallet.db.WalletDatabase
import com.mw.mars.marswallet.core.other_wallet.eth.EthManager
import com.mw.mars.marswallet.mainnet.R
import com.mw.mars.marswallet.screens.welcome_screen.WelcomeRun
import com.dallelin.ui.widget.TitleBarView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.web3j.crypto.Credentials
import org.web3j.crypto.Wallet
import org.web3j.crypto.WalletFile
import com.fasterxml.jackson.databind.ObjectMapper
import stubs.servers.StubServers

/** The other (ETH) wallet's jobs J1-J7, from the app's start. */
@RunWith(RobolectricTestRunner::class)
class OtherWalletJobsTest {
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

    @Test
    fun j1_theOverviewShowsTheEthAddressAndTheCoinsBalancesKeptInTheCache() {
        // 1500000000000000000 wei is 1.5 ETH and 250000000000000000000 token units are 250 MARS at
        // 18 decimals; the overview shows the divided values.
        val address = run.otherWallets("1500000000000000000", "250000000000000000000")
        assertEquals(R.id.activeFragment, run.destination)
        assertEquals("ETH", run.header().text(R.id.tv_name))
        assertEquals(address, run.header().text(R.id.tv_address))
        assertEquals(mapOf("ETH" to "1.5", "MARS" to "250"), run.coins())
        // The cache keeps the raw wei string, and the token's symbol is stored under its contract
        // address MARS.
        assertEquals("1500000000000000000", WalletDatabase.dao.getBalance("ETH"))
        assertEquals("MARS", WalletDatabase.dao.getSymbol(MARS))
    }

    @Test
    fun j2_theLuckMoneyPageOpensInTheWebviewAtTheSetAddress() {
        // Set before the start, so the luck-money icon opens the webview at this address.
        PreferencesManager.put("KEY_LUCK_MONEY_URL", "http://127.0.0.1:84")
        run.otherWallets()
        run.click(R.id.iv_luckmoney)
        assertEquals(R.id.webviewFragment, run.destination)
        assertEquals("http://127.0.0.1:84", shadowOf(run.view(R.id.webview) as WebView).lastLoadedUrl)
    }

    @Test
    fun j3_aCoinsTransactionsComeFromEtherscan() {
        val address = run.otherWallets()
        // One ETH transfer into the wallet and one token transfer out of it; rows are signed by
        // direction, + 2 and - 5, and each coin's screen lists only its own.
        StubServers.ethTx(tx("0xe1", OTHER, address, "2000000000000000000"))
        StubServers.tokenTx(tx("0xt1", address, OTHER, "5000000000000000000",
                mapOf("contractAddress" to MARS, "tokenSymbol" to "MARS", "tokenName" to "MARS", "tokenDecimal" to "18")))
        run.openCoin("ETH")
        assertEquals(R.id.otherWalletFragment, run.destination)
        val eth = run.txRows().single()
        assertEquals("0xe1", eth.text(R.id.tv_hash))
        assertEquals("+ 2", eth.text(R.id.tv_value))
        run.nav.popBackStack()
        run.frame()
        run.openCoin("MARS")
        val token = run.txRows().single()
        assertEquals("0xt1", token.text(R.id.tv_hash))
        assertEquals("- 5", token.text(R.id.tv_value))
    }

    @Test
    fun j4_receiveShowsTheAddressAsQrCodeAndCopiesIt() {
        val address = run.otherWallets()
        run.header().findViewById<android.view.View>(R.id.tv_receive).performClick()
        run.frame()
        assertEquals(R.id.otherWalletReceiveFragment, run.destination)
        assertEquals("ETH", run.text(R.id.tv_title))
        assertEquals(address, run.text(R.id.tv_qr))
        // The QR view holds a real bitmap, and tapping the shown address copies it.
        assertNotNull(((run.view(R.id.qrView) as ImageView).drawable as BitmapDrawable).bitmap)
        run.click(R.id.tv_qr)
        assertEquals(address, run.clipboard())
    }

    @Test
    fun j5_sendingEthSignsATransactionWithTheChosenFeeAndItsHashIsListed() {
        val address = run.otherWallets()
        run.openCoin("ETH")
        run.click(R.id.tv_send)
        assertEquals(R.id.otherWalletSendFragment, run.destination)
        assertEquals("ETH", run.text(R.id.tv_select_coin))
        assertEquals(address, run.text(R.id.tv_from))
        assertEquals("1 ETH", run.text(R.id.tv_balance))
        // the node's gas price (20 GWei) and a transfer's gas
        assertEquals("0.00042 ETH", run.text(R.id.tv_fee))
        run.click(R.id.tv_fee)
        assertEquals(R.id.otherWalletFeeFragment, run.destination)
        assertEquals("20", run.text(R.id.et_gasswei))
        assertEquals("21000", run.text(R.id.et_gasslimit))
        run.type(R.id.et_gasswei, "30")
        run.click(R.id.btnOk)
        assertEquals(R.id.otherWalletSendFragment, run.destination)
        // 30 GWei times 21000 gas is 630000 GWei, which is 0.00063 ETH.
        assertEquals("0.00063 ETH", run.text(R.id.tv_fee))
        run.type(R.id.et_address, OTHER)
        run.type(R.id.et_amount, "0.25")
        run.click(R.id.btn_send)
        // The confirmation is the send screen's only child fragment; it repeats amount, recipient
        // and fee before the final send.
        val dialog = run.screen<androidx.fragment.app.Fragment>().childFragmentManager.fragments.single().requireView()
        assertEquals("0.25 ETH", dialog.text(R.id.tv_value))
        assertEquals(OTHER, dialog.text(R.id.tv_receive_address))
        assertEquals("0.00063 ETH", dialog.text(R.id.tv_fee))
        dialog.findViewById<android.view.View>(R.id.btn_send).performClick()
        run.frame(1100)
        assertEquals(R.id.otherWalletFragment, run.destination)
        val sent = run.txRows().single()
        // After the send, the coin's screen lists one row with a 64-digit hex hash and the amount
        // - 0.25.
        assertTrue(sent.text(R.id.tv_hash).matches(Regex("0x[0-9a-f]{64}")))
        assertEquals("- 0.25", sent.text(R.id.tv_value))
        run.nav.popBackStack()
        run.frame()
        // 1 - 0.25 - 30 GWei * 21000
        assertEquals("0.74937", run.coins()["ETH"])
    }

    @Test
    fun j6_aTransactionsDetailAndItsExplorerPage() {
        val address = run.otherWallets()
        // A transfer of 0.5 ETH out of the wallet, so the detail shows it as negative, with 20
        // GWei times 21000 gas as a 0.00042 ether fee.
        StubServers.ethTx(tx("0xe1", address, OTHER, "500000000000000000"))
        run.openCoin("ETH")
        run.txRows().single().performClick()
        run.frame()
        assertEquals(R.id.otherWalletTxDetailFragment, run.destination)
        assertEquals("- 0.5 ETH", run.text(R.id.tv_value))
        assertEquals(OTHER, run.text(R.id.tv_receive))
        assertEquals("0.00042 ether", run.text(R.id.tv_tx_fee))
        assertEquals("20 GWei", run.text(R.id.tv_gas_price))
        run.click(R.id.tv_block_explore)
        assertEquals(R.id.webviewFragment, run.destination)
        // The explorer button opens etherscan's tx page for the hash in the app's webview.
        assertEquals("https://cn.etherscan.com/tx/0xe1", shadowOf(run.view(R.id.webview) as WebView).lastLoadedUrl)
    }

    @Test
    fun j7_theKeystoreIsShownAndCopied() {
        val address = run.otherWallets()
        (run.view(R.id.title_bar) as TitleBarView).rightView!!.performClick()
        run.frame()
        assertEquals(R.id.otherWalletExportFragment, run.destination)
        // The keystore text must contain the address without its 0x, under the key written as
        // "address": with no space before the colon.
        assertTrue(run.text(R.id.tv_keystore).contains("\"address\" : \"${address.removePrefix("0x")}\"".replace(" : ", ": ")))
        run.click(R.id.btnCopy)
        // The copied text parses as a web3j WalletFile and decrypts with the stored KEY_PASSWORD
        // to the wallet's own address, so the export holds this key under that password.
        val keystore = ObjectMapper().readValue(run.clipboard(), WalletFile::class.java)
        assertEquals(address, Credentials.create(Wallet.decrypt(PreferencesManager.getString("KEY_PASSWORD"), keystore)).address)
    }
}
