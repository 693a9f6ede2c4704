/*
 * Binds the other-wallets list, which has three row kinds per ActiveItem. A wallet header sends
 * its receive and send taps to ActiveFragmentPresenter. A coin header is kept pinned by
 * StickHeaderDecoration. A third row holds a nested RecyclerView set up from the item's
 * recyclerSection. The type's value picks both the layout registered in init and the branch in
 * bindItem, so the two must agree.
 */
package com.mw.mars.marswallet.screens.avtive

import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dallelin.ui.recycler.BaseRecyclerAdapter
import com.dallelin.ui.recycler.ViewHolder
import com.dallelin.ui.recycler.decoration.StickHeaderDecoration
import com.mw.mars.marswallet.mainnet.R

/** The sections of the other-wallets screen: the wallet header (receive, send), the coins' header (sticky) and the coins. */
class ActiveAdapter(context: Context, private val presenter: ActiveFragmentPresenter) :
        BaseRecyclerAdapter<ActiveItem>(context), StickHeaderDecoration.StickHeaderInterface {

    init {
        registerLayout(ActiveItem.Type.HEADER.value, R.layout.item_active_header)
        registerLayout(ActiveItem.Type.COIN_HEADER.value, R.layout.item_active_coin_header)
        registerLayout(ActiveItem.Type.RECYCLER.value, R.layout.item_recycler)
    }

    override fun getItemType(position: Int, item: ActiveItem): Int = item.type.value

    /**
     * getOrNull makes a position outside the list, such as -1, report false instead of throwing.
     */
    override fun isStickyHeader(position: Int): Boolean = items.getOrNull(position)?.type == ActiveItem.Type.COIN_HEADER

    override fun bindItem(holder: ViewHolder, item: ActiveItem, position: Int) {
        when (item.type) {
            ActiveItem.Type.HEADER -> {
                holder.setText2(R.id.tv_name, item.walletInfo?.name).setText2(R.id.tv_address, item.walletInfo?.address)
                holder.findView<TextView>(R.id.tv_receive).setOnClickListener { presenter.onReceiveClicked() }
                holder.findView<TextView>(R.id.tv_send).setOnClickListener { presenter.onSendClicked() }
            }
            ActiveItem.Type.RECYCLER -> {
                // A RECYCLER item without a section leaves the row as it was last bound.
                val section = item.recyclerSection ?: return
                // The cast requires item_recycler's root view to be a RecyclerView.
                val recycler = holder.view as RecyclerView
                recycler.layoutManager = section.layoutManager ?: LinearLayoutManager(recycler.context)
                // The decoration is added only to a RecyclerView that has none yet, so rebinding a
                // recycled row does not stack a second copy.
                if (recycler.itemDecorationCount == 0) section.decoration?.let { recycler.addItemDecoration(it) }
                recycler.adapter = section.recyclerAdapter
            }
            ActiveItem.Type.COIN_HEADER -> Unit
        }
    }
}
