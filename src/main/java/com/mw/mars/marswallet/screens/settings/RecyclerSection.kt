/*
 * Groups a nested list's adapter with an optional layout manager and item decoration, which
 * SettingAdapter applies to a RECYCLER row.
 */
package com.mw.mars.marswallet.screens.settings

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dallelin.ui.recycler.BaseRecyclerAdapter

class RecyclerSection<T>(val recyclerAdapter: BaseRecyclerAdapter<T>, val layoutManager: LinearLayoutManager? = null, val decoration: RecyclerView.ItemDecoration? = null) {
    val adapter get() = recyclerAdapter
}
