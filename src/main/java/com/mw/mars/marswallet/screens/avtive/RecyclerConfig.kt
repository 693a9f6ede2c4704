package com.mw.mars.marswallet.screens.avtive

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dallelin.ui.recycler.BaseRecyclerAdapter

/**
 * General config for {@link RecyclerView}
 */
class RecyclerConfig<T>(
    val recyclerAdapter: BaseRecyclerAdapter<T>,
    val layoutManager: LinearLayoutManager? = null,
    val decoration: RecyclerView.ItemDecoration? = null
)
