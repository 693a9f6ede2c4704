/*
 * Binds each string pair into an item_extra_rule row: the first value goes to the pledge-number
 * text and the second to the extra-profit text.
 */
package com.mw.mars.marswallet.screens.ecology

import android.content.Context
import com.mw.mars.marswallet.mainnet.R
import com.dallelin.ui.recycler.BaseRecyclerAdapter
import com.dallelin.ui.recycler.ViewHolder

class ExtraRuleAdapter(curContext: Context) : BaseRecyclerAdapter<Pair<String, String>>(curContext) {
    init {
        // Every item uses this one layout, so bindItem can look up both text views by ID without
        // checking the view type.
        registerDefaultLayout(R.layout.item_extra_rule)
    }

    override fun bindItem(holder: ViewHolder, item: Pair<String, String>, position: Int) {
        holder.setText2(R.id.tv_pledge_num, item.first)
        holder.setText2(R.id.tv_extra_profit, item.second)
    }
}
