/*
 * Binds each exchange record to an item_exchange_list row showing the source and destination
 * coins, the rate, the start date and a status text resource.
 */
package com.mw.mars.marswallet.screens.market.exchange

import android.content.Context
import com.mw.mars.marswallet.core.entities.ExchangeDetail
import com.mw.mars.marswallet.core.extensions.formatTimestamp
import com.mw.mars.marswallet.mainnet.R
import com.dallelin.ui.recycler.BaseRecyclerAdapter
import com.dallelin.ui.recycler.ViewHolder

class ExchangeRecordAdapter(curContext: Context) : BaseRecyclerAdapter<ExchangeDetail>(curContext) {

    init {
        registerDefaultLayout(R.layout.item_exchange_list)
    }

    override fun bindItem(holder: ViewHolder, item: ExchangeDetail, position: Int) {
        // Null text fields are shown as empty strings.
        holder.setText2(R.id.tv_exchange_src, item.srcCoin ?: "")
        holder.setText2(R.id.tv_exchange_dest, item.destCoin ?: "")
        holder.setText2(R.id.tv_exchange_rate, item.rate ?: "")
        // startTimestamp is parsed as a Long and shown as yyyy-MM-dd; a non-numeric value is
        // passed on as null.
        holder.setText2(R.id.tv_exchange_time, formatTimestamp(item.startTimestamp.toLongOrNull(), "yyyy-MM-dd"))
        holder.setTextResource(R.id.tv_exchange_status, item.exchangeStatusType.text)
    }
}
