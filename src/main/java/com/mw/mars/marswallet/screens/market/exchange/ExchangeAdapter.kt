/*
 * Binds exchange records to list rows. Each row shows the source and destination coins in upper
 * case, the rate to 8 decimals and the start timestamp. A status text, colour and icon are all
 * taken from the record's exchangeStatusType. The base constructor receives
 * default_recycler_empty, and init registers item_exchange_record as the default row layout.
 */
package com.mw.mars.marswallet.screens.market.exchange

import android.content.Context
import android.widget.TextView
import com.mw.mars.marswallet.core.entities.ExchangeDetail
import com.mw.mars.marswallet.core.helpers.formatPlainWithScale
import com.mw.mars.marswallet.core.helpers.parseBigDecimalOrZero
import com.mw.mars.marswallet.mainnet.R
import com.dallelin.common.drawable.DrawableHelper
import com.dallelin.ui.recycler.BaseRecyclerAdapter
import com.dallelin.ui.recycler.ViewHolder

class ExchangeAdapter(curContext: Context) : BaseRecyclerAdapter<ExchangeDetail>(curContext, R.layout.default_recycler_empty) {
    private val viewContext = curContext

    init {
        registerDefaultLayout(R.layout.item_exchange_record)
    }

    override fun bindItem(holder: ViewHolder, item: ExchangeDetail, position: Int) {
        holder.setText2(R.id.tv_exchange_map, "${item.srcCoin?.toUpperCase()} -> ${item.destCoin?.toUpperCase()}")
        holder.setText2(R.id.tv_exchange_rate, "${viewContext.getString(R.string.exchange_rate)} ${item.rate?.formatPlainWithScale(8)}")
        // A null timestamp shows as empty text instead of the word null.
        holder.setText2(R.id.tv_exchange_time, "${item.startTimestamp ?: ""}")
        val okAmount = item.okExchangeAmout.parseBigDecimalOrZero().add(item.needReturnAmount.parseBigDecimalOrZero()).add(item.serviceCharge.parseBigDecimalOrZero())
        val status = item.exchangeStatusType
        (holder.findView(R.id.tv_exchange_status) as TextView?)?.let {
            it.text = viewContext.getString(item.exchangeStatusType.text)
            it.setTextColor(viewContext.getColor(status.color))
        }
        holder.setImageDrawable2(R.id.status_icon, DrawableHelper.getDrawable(viewContext, status.drawable))
    }
}
