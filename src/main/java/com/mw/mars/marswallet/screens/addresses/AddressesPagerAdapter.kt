/*
 * Builds one AddressesAdapter per tab up front, all sharing the same selected map, so a pick made
 * on one page is seen on all. For each page the pager asks instantiateItem and gets a new
 * RecyclerView bound to that tab's adapter. destroyItem only detaches the view, so the adapters
 * and their rows outlive it. setMode switches every adapter at once and empties the selection.
 */
package com.mw.mars.marswallet.screens.addresses

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.dallelin.ui.recycler.BaseRecyclerAdapter
import com.mw.mars.marswallet.core.entities.WalletAddress
import com.mw.mars.marswallet.core.helpers.Tag
import com.mw.mars.marswallet.mainnet.R
import java.util.LinkedHashMap

/** The address book's pages: one list of addresses for each tab, sharing one mode and one selection. */
class AddressesPagerAdapter(
    private val context: Context,
    private val tabs: List<Tab>,
    clickListener: BaseRecyclerAdapter.OnItemClickListener<WalletAddress>,
    labelProvider: (String) -> List<Tag>
) : PagerAdapter() {
    var touchListener: View.OnTouchListener? = null
    var mode = AddressesFragment.Mode.NONE
        private set
    /**
     * Keyed by walletID in insertion order. The same map object is handed to every adapter below.
     */
    val selected = LinkedHashMap<String, WalletAddress>()

    /**
     * An adapter's index matches its tab's index in tabs.
     */
    val adapters = tabs.map {
        AddressesAdapter(context, R.layout.item_address_empty, clickListener, labelProvider).also { it.selectedAddresses = selected }
    }

    /**
     * The tab must be in tabs, because indexOf gives the position of the adapter to fill.
     */
    fun setItems(tab: Tab, items: List<WalletAddress>) = adapters[tabs.indexOf(tab)].setItems(items)

    fun setMode(mode: AddressesFragment.Mode) {
        this.mode = mode
        // Any mode change empties the selection, including EDIT to EDIT.
        selected.clear()
        adapters.forEach { it.mode = mode }
        notifyRows()
    }

    fun notifyRows() = adapters.forEach { it.notifyDataSetChanged() }

    override fun getCount() = tabs.size

    override fun getPageTitle(position: Int): CharSequence = context.getString(
        when (tabs[position]) { Tab.EXPIRED -> R.string.my_expired; Tab.CONTACTS, Tab.SMALL_CONTACTS -> R.string.contacts; else -> R.string.my_active })

    /**
     * The page object returned by instantiateItem is the list view itself, so identity is the
     * test.
     */
    override fun isViewFromObject(view: View, obj: Any) = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val layoutManager = LinearLayoutManager(context)
        val list = RecyclerView(context)
        list.layoutManager = layoutManager
        list.adapter = adapters[position]
        list.setOnTouchListener(AdapterTouchListener(this, layoutManager, position))
        container.addView(list)
        return list
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)

    companion object {
        @JvmStatic
        fun getTouchListener(adapter: AddressesPagerAdapter): View.OnTouchListener? = adapter.touchListener
    }
}
