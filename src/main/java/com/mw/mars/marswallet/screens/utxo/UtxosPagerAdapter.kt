package com.mw.mars.marswallet.screens.utxo

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.mw.mars.marswallet.core.entities.Utxo
import com.dallelin.ui.recycler.BaseRecyclerAdapter

/** One page per Tab, each a list of that tab's UTXOs; a tap on a row goes to onItemClickListener. */
class UtxosPagerAdapter(
    private val context: Context,
    onItemClickListener: BaseRecyclerAdapter.OnItemClickListener<Utxo>
) : PagerAdapter() {

    private val lists = Tab.values().map { UtxoAdapter(context).apply { setOnRecyclerItemClickListener(onItemClickListener) } }
    private val pages = ArrayList<RecyclerView>()

    fun setTabItems(tab: Tab, utxos: List<Utxo>) = lists[tab.ordinal].setItems(utxos)

    /** The pages let go of their lists; the lists keep their items for the next pages. */
    fun release() {
        pages.forEach { it.adapter = null }
        pages.clear()
    }

    override fun getCount() = lists.size

    override fun getPageTitle(position: Int): CharSequence = context.getString(Tab.values()[position].title)

    override fun isViewFromObject(view: View, item: Any) = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any = RecyclerView(context).also {
        it.layoutManager = LinearLayoutManager(context)
        it.adapter = lists[position]
        pages += it
        container.addView(it)
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        (item as RecyclerView).adapter = null
        pages -= item
        container.removeView(item)
    }
}
