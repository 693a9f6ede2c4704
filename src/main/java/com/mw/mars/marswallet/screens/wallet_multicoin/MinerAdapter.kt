/*
 * Binds each miner status to one item_wallet_miner row, with an icon chosen by online state and
 * three reward amounts sent through one formatter. A single amountHidden flag is shared by every
 * row. setHiddenAmount changes it and redraws the whole list, so masking also reaches rows already
 * on screen.
 */
package com.mw.mars.marswallet.screens.wallet_multicoin

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.mw.mars.marswallet.core.entities.dto.MinerStatusDTO
import com.mw.mars.marswallet.core.helpers.formatMarsString
import com.mw.mars.marswallet.mainnet.R
import com.dallelin.ui.recycler.BaseRecyclerAdapter
import com.dallelin.ui.recycler.ViewHolder

/**
 * Lists the wallet's mining machines: online state, serial number, and cashed, uncashed and total
 * rewards, which can be masked.
 */
class MinerAdapter(curContext: Context) : BaseRecyclerAdapter<MinerStatusDTO>(curContext) {

    private var amountHidden: Boolean = false

    init {
        registerDefaultLayout(R.layout.item_wallet_miner)
    }

    override fun bindItem(holder: ViewHolder, item: MinerStatusDTO, position: Int) {
        holder.findView<ImageView>(R.id.miner_icon).setImageResource(if (item.online) R.drawable.miner_icon else R.drawable.miner_icon_offline)
        holder.findView<TextView>(R.id.miner_name).text = item.serialNo
        holder.findView<TextView>(R.id.tv_can_cashed_value).text = amount(item.cashed)
        holder.findView<TextView>(R.id.tv_wait_cash_value).text = amount(item.uncash)
        holder.findView<TextView>(R.id.tv_total_cash_value).text = amount(item.totalcash)
    }

    /**
     * When masked, every amount reads "******". Otherwise the string is parsed as a BigDecimal and
     * passed to formatMarsString. A null value, or one that does not parse such as "abc", shows
     * "0".
     */
    private fun amount(value: String?) = if (amountHidden) "******" else value?.toBigDecimalOrNull()?.formatMarsString() ?: "0"

    fun setHiddenAmount(hidden: Boolean) {
        if (amountHidden != hidden) {
            amountHidden = hidden
            notifyDataSetChanged()
        }
    }
}
