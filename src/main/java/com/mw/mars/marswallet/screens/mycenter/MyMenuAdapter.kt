/*
 * Supplies five menu items, each a drawable id paired with its resolved title, in a fixed order
 * that MyFragment's click handler relies on by position.
 */
package com.mw.mars.marswallet.screens.mycenter

import android.content.Context
import com.mw.mars.marswallet.mainnet.R
import com.dallelin.ui.recycler.BaseRecyclerAdapter
import com.dallelin.ui.recycler.ViewHolder

class MyMenuAdapter(curContext: Context, itemClickListener: BaseRecyclerAdapter.OnItemClickListener<Pair<Int, String>>) :
    BaseRecyclerAdapter<Pair<Int, String>>(curContext) {
    private val context8 = curContext

    private val icons = arrayOf(
        R.drawable.icon_manage_wallet,
        R.drawable.icon_my_address,
        R.drawable.icon_my_feedback,
        R.drawable.icon_my_about,
        R.drawable.icon_my_setting)
    /**
     * Parallel to icons: entry i of each forms item i, so titles needs at least as many entries as
     * icons.
     */
    private val titles = arrayOf(
        R.string.my_manage_wallet,
        R.string.address,
        R.string.my_feedback,
        R.string.my_about_us,
        R.string.settings)

    init {
        registerDefaultLayout(R.layout.item_my_menu)
        setOnRecyclerItemClickListener(itemClickListener)
        setItems(ArrayList<Pair<Int, String>>().apply {
            for (i in icons.indices) {
                // Titles are resolved once here, so a locale change needs a new adapter to show
                // new text.
                val pair = icons[i] to context8.getString(titles[i])
                add(pair)
            }
        })
    }

    override fun bindItem(holder: ViewHolder, item: Pair<Int, String>, position: Int) {
        holder.setText2(R.id.menu_name, item.second)
        holder.setImageResource2(R.id.menu_icon, item.first)
    }
}
