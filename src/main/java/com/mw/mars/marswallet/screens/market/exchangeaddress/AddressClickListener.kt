/*
 * Turns a tap on a row backed by a string pair into a selectCoin call on the owning fragment,
 * passing only the pair's first string; long clicks go to the base listener behaviour.
 */
package com.mw.mars.marswallet.screens.market.exchangeaddress

import android.view.View
import com.dallelin.ui.recycler.BaseRecyclerAdapter
import kotlin.Pair

class AddressClickListener(val fragment: ExchangeAddressFragment) : BaseRecyclerAdapter.OnItemClickListener<Pair<String, String>> {

    override fun onItemLongClick(adapter: BaseRecyclerAdapter<*>, view: View, data: Pair<String, String>, position: Int) {
        super.onItemLongClick(adapter, view, data, position)
    }

    override fun onItemClick(adapter: BaseRecyclerAdapter<*>, view: View, data: Pair<String, String>, position: Int) {
        fragment.selectCoin(data.first)
    }

}
