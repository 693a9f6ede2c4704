/*
 * Binds token transfer records into list rows, showing the hash, the formatted time, a status and
 * a signed amount. The sign comes from comparing each record's sender with the wallet address
 * given to the constructor. The raw value is scaled by that same `decimals` for every row.
 */
package com.mw.mars.marswallet.screens.other_wallet

import android.content.Context
import android.widget.TextView
import com.mw.mars.marswallet.core.wallet.AmountUtils
import com.mw.mars.marswallet.core.other_wallet.eth.net.TokenTx
import com.mw.mars.marswallet.mainnet.R
import com.dallelin.common.drawable.DateUtils
import com.dallelin.ui.recycler.BaseRecyclerAdapter
import com.dallelin.ui.recycler.ViewHolder
import java.math.BigInteger

class TokenTransactionAdapter(
    context: Context,
    private val address: String,
    private val decimals: Int
) : BaseRecyclerAdapter<TokenTx>(
    context, R.layout.item_other_wallet_tx_empty,
) {
    init {
        registerDefaultLayout(R.layout.item_eth_transaction)
    }

    override fun bindItem(holder: ViewHolder, item: TokenTx, position: Int) {
        holder.findView<TextView>(R.id.tv_hash).text = item.hash
        // `timeStamp` is parsed as a count of seconds, so a non-numeric string throws
        // NumberFormatException here.
        holder.findView<TextView>(R.id.tv_timestamp).text =
            DateUtils.formatSeconds(item.timeStamp.toLong(), "yyyy/MM/dd HH:mm:ss")
        // Every row gets the success text and receive colour, whatever the record holds.
        holder.findView<TextView>(R.id.tv_status).also { txt ->
            txt.text = txt.context.getString(R.string.other_wallet_success)
            txt.setTextColor(txt.context.getColor(R.color.receive_color))
        }
        // The address comparison is exact and case-sensitive, so a sender written in different
        // letter case gets "+". `BigInteger(item.value)` needs a plain integer string.
        holder.findView<TextView>(R.id.tv_value).also { txt ->
            txt.text =
                (if (item.from == this.address) "-" else "+") + " " + AmountUtils.fromWei(BigInteger(item.value), decimals).toPlainString()
        }
    }
}
