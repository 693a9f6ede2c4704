/*
 * Draws the settings list from SettingItem rows, choosing one of four layouts by each item's Type
 * value. init registers a layout for each Type, getItemType maps an item to its layout, and
 * bindItem fills the matching views. HEADER rows also mark the sticky headers. updateItem finds a
 * row by weight equality and puts a new item in its place, so callers refresh a row by building a
 * new SettingItem with the same weight.
 */
package com.mw.mars.marswallet.screens.settings

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mw.mars.marswallet.core.views.SwitchButton
import com.mw.mars.marswallet.mainnet.R
import com.mw.mars.marswallet.screens.settings.SettingItem.Type
import com.dallelin.ui.recycler.BaseRecyclerAdapter
import com.dallelin.ui.recycler.ViewHolder
import com.dallelin.ui.recycler.decoration.StickHeaderDecoration

/**
 * settings information adapter
 */
class SettingAdapter(context: Context) : BaseRecyclerAdapter<SettingItem>(context), StickHeaderDecoration.StickHeaderInterface {

    /**
     * Layouts are keyed by Type.value, the same number getItemType returns for an item.
     */
    init {
        registerLayout(Type.DEFAULT.value, R.layout.item_setting_default)
        registerLayout(Type.SWITCH.value, R.layout.item_setting_switch)
        registerLayout(Type.HEADER.value, R.layout.item_setting_header)
        registerLayout(Type.RECYCLER.value, R.layout.item_recycler)
    }

    override fun getItemType(position: Int, item: SettingItem): Int {
        return item.itemType.value
    }

    override fun bindItem(holder: ViewHolder, item: SettingItem, position: Int) {
        when (getItemViewType(position)) {
            Type.DEFAULT.value -> {
                holder.setText2(R.id.tv_left, item.title)
                holder.setText2(R.id.tv_right, item.subTitle)
                if (item.showArrow) {
                    (holder.findView(R.id.iv_arrow) as ImageView).visibility = View.VISIBLE
                } else {
                    (holder.findView(R.id.iv_arrow) as ImageView).visibility = View.GONE
                }
                (holder.findView(R.id.tv_desc) as TextView).apply {
                    // A null or blank description hides the text view; "  " counts as blank.
                    visibility = if (!(item.description.isNullOrBlank())) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    text = item.description
                }
            }
            Type.SWITCH.value -> {
                holder.setText2(R.id.tv_left, item.title)
                // Clears any row click listener a reused holder may carry, so only the switch
                // reacts.
                holder.itemView.setOnClickListener(null)
                holder.findView<SwitchButton>(R.id.item_switch).let {
                    it as SwitchButton
                    // The listener is removed before the state is set, so setting the state in
                    // code does not fire a listener left over from an earlier item on this holder.
                    it.setOnCheckedChangeListener(null)
                    it.setCheckedImmediately(item.checked)
                    it.setOnCheckedChangeListener(SettingSwitchListener(it, this, item, position))
                }
            }
            // A null title shows as empty text.
            Type.HEADER.value -> (holder.view as TextView).text = item.title ?: ""
            Type.RECYCLER.value -> {
                val recyclerView = holder.view as RecyclerView
                recyclerView.adapter = item.section?.recyclerAdapter
                // Without a section layout manager, a new LinearLayoutManager is created on every
                // bind.
                recyclerView.layoutManager = (item.section?.layoutManager ?: LinearLayoutManager(recyclerView.context))
                // Removing the decoration before adding it stops it from stacking when the same
                // holder is bound again.
                if (item.section?.decoration != null) {
                    recyclerView.removeItemDecoration(item.section?.decoration!!)
                    recyclerView.addItemDecoration(item.section?.decoration!!)
                }
            }

        }
    }

    override fun isStickyHeader(position: Int): Boolean {
        return items[position].itemType === Type.HEADER
    }

    fun updateItem(settingItem: SettingItem) {
        // indexOf uses SettingItem.equals, so new SettingItem(1.1f, subTitle = x) matches the
        // existing 1.1 row. When no row has that weight, nothing changes.
        if (items.indexOf(settingItem) < 0) {
            return
        }
        items[items.indexOf(settingItem)] = settingItem
        notifyItemChanged(items.indexOf(settingItem))
    }

}
