/*
 * Lists one wallet's coins, each row showing its name, its count and an icon.
 */
package com.mw.mars.marswallet.screens.avtive

import android.content.Context
import com.dallelin.ui.recycler.BaseRecyclerAdapter
import com.dallelin.ui.recycler.ViewHolder
import com.mw.mars.marswallet.core.entities.ActiveCoin
import com.mw.mars.marswallet.mainnet.R

/** The other wallet's coins with their balances. */
class ActiveCoinAdapter(context: Context) : BaseRecyclerAdapter<ActiveCoin>(context) {
    init {
        registerDefaultLayout(R.layout.item_active_coin)
    }

    override fun bindItem(holder: ViewHolder, item: ActiveCoin, position: Int) {
        // Only a name exactly equal to "ETH", case included, gets the ETH icon; every other name,
        // such as "eth", gets the generic token icon.
        holder.setText2(R.id.tv_coin_name, item.name).setText2(R.id.tv_coin_count, item.count)
                .setImageResource2(R.id.iv_coin_icon, if (item.name == "ETH") R.drawable.ic_coin_eth else R.drawable.ic_coin_token)
    }
}
