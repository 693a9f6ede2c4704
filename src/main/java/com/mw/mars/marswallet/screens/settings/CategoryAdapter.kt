/*
 * Shows each Tag as one text row whose root view is cast to TextView and colored with the tag's
 * color resource.
 */
package com.mw.mars.marswallet.screens.settings

import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.mw.mars.marswallet.core.helpers.Tag
import com.mw.mars.marswallet.mainnet.R
import com.dallelin.common.App
import com.dallelin.ui.recycler.BaseRecyclerAdapter
import com.dallelin.ui.recycler.ViewHolder

class CategoryAdapter(context: Context) : BaseRecyclerAdapter<Tag>(context) {

    init {
        registerDefaultLayout(R.layout.item_category)
    }

    override fun bindItem(holder: ViewHolder, item: Tag, position: Int) {
        val tag = holder.view as TextView
        tag.text = item.label
        // The color is looked up through App.context, not through the context passed to the
        // adapter.
        tag.setTextColor(ContextCompat.getColor(App.context, item.color.androidColorId))
    }
}
