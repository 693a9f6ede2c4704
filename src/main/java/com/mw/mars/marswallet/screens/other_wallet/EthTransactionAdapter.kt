/*
 * Fills each row with an Ethereum Transaction's hash, formatted time, status and signed amount.
 * The sign comes from comparing the sender with the wallet address given at construction, and the
 * amount is scaled with the supplied decimals.
 */
package com.mw.mars.marswallet.screens.other_wallet

import android.content.Context
import android.widget.TextView
import com.mw.mars.marswallet.core.wallet.AmountUtils
import com.mw.mars.marswallet.core.other_wallet.eth.net.Transaction
import com.mw.mars.marswallet.mainnet.R
import com.dallelin.common.drawable.DateUtils
import com.dallelin.ui.recycler.BaseRecyclerAdapter
import com.dallelin.ui.recycler.ViewHolder
import java.math.BigInteger

class EthTransactionAdapter(context: Context,private val address: String,private val decimals: Int) : BaseRecyclerAdapter<Transaction>(context, R.layout.item_other_wallet_tx_empty) {

    init {
        registerDefaultLayout(R.layout.item_eth_transaction)
    }

    override fun bindItem(holder: ViewHolder, item: Transaction, position: Int) {
        holder.findView<TextView>(R.id.tv_hash).text = item.hash
        holder.findView<TextView>(R.id.tv_timestamp).text = DateUtils.formatSeconds(item.timeStamp.toLong(),"yyyy/MM/dd HH:mm:ss")
        val statusTv = holder.findView<TextView>(R.id.tv_status)
        // Only an empty isError string is shown as success, in the receive color; any other value
        // leaves the status text empty.
        if (item.isError == ""){
            statusTv.text = statusTv.context.getString(R.string.other_wallet_success)
            statusTv.setTextColor(statusTv.context.getColor(R.color.receive_color))
        } else {
            statusTv.text = ""
        }
        val valueTv = holder.findView<TextView>(R.id.tv_value)
        // This is an exact string comparison with the wallet address. A match prints a leading
        // minus, so a scaled value v reads "- v"; otherwise it reads "+ v".
        val isSend = item.from == address
        valueTv.text = "${if(isSend) "-" else "+"} ${AmountUtils.toEth(BigInteger(item.value),decimals).toPlainString()}"
    }
}
