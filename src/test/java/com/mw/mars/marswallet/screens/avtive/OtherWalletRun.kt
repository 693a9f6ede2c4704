package com.mw.mars.marswallet.screens.avtive

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mw.mars.marswallet.core.other_wallet.eth.EthManager
import com.mw.mars.marswallet.mainnet.R
import com.mw.mars.marswallet.screens.wallet.unlocked
import com.mw.mars.marswallet.screens.welcome_screen.WelcomeRun
import stubs.servers.StubServers

/*
 * The other wallet reached as the app reaches it: a stored wallet unlocked, then the other-wallets screen
 * (activeFragment, which no screen of the code opens yet). The stand-in Etherscan serves the node and the lists.
 */

const val MARS = "0x9ccb23ad85581f960a212e0e91409e96ee73544d"
const val OTHER = "0x00000000000000000000000000000000000000aa"

/** 1 ETH in wei. */
const val ETH = "1000000000000000000"

/** Unlocked, the token known to the node, and the other-wallets screen open; the ETH address. */
fun WelcomeRun.otherWallets(wei: String = ETH, tokens: String = "0"): String {
    unlocked()
    StubServers.ethToken(MARS, "MARS", 18)
    val address = EthManager.credentials().address
    StubServers.ethBalance(address, wei)
    StubServers.tokenBalance(MARS, address, tokens)
    nav.navigate(R.id.activeFragment)
    frame()
    return address
}

private fun WelcomeRun.sections() = view(R.id.recycler_activity) as RecyclerView

fun WelcomeRun.header(): View = sections().findViewHolderForAdapterPosition(0)!!.itemView

/** The coin rows: name to balance. */
fun WelcomeRun.coins(): Map<String, String> = coinRows().associate { it.text(R.id.tv_coin_name) to it.text(R.id.tv_coin_count) }

private fun WelcomeRun.coinRows(): List<View> {
    val inner = sections().findViewHolderForAdapterPosition(2)!!.itemView as RecyclerView
    return (0 until inner.childCount).map { inner.getChildAt(it) }
}

fun WelcomeRun.openCoin(name: String) {
    coinRows().first { it.text(R.id.tv_coin_name) == name }.performClick()
    frame()
}

/** The rows of a coin's transaction list, once loaded. */
fun WelcomeRun.txRows(): List<View> {
    until("the transactions") { (view(R.id.recycler_transaction) as RecyclerView).let { it.childCount > 0 && it.getChildAt(0).findViewById<View>(R.id.tv_hash) != null } }
    val list = view(R.id.recycler_transaction) as RecyclerView
    return (0 until list.childCount).map { list.getChildAt(it) }
}

fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

fun WelcomeRun.clipboard(): String = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()

/** An Etherscan txlist / tokentx row. */
fun tx(hash: String, from: String, to: String, value: String, extra: Map<String, String> = emptyMap()) = mapOf(
        "blockNumber" to "900", "timeStamp" to "1600000000", "hash" to hash, "nonce" to "0", "blockHash" to "0xb",
        "transactionIndex" to "0", "from" to from, "to" to to, "value" to value, "gas" to "21000", "gasPrice" to "20000000000",
        "isError" to "0", "txreceipt_status" to "1", "input" to "0x", "contractAddress" to "", "cumulativeGasUsed" to "21000",
        "gasUsed" to "21000", "confirmations" to "5") + extra
