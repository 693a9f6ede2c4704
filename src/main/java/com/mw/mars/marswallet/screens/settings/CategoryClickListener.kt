/*
 * Sends the name of a tapped Tag to the settings fragment's presenter, and ignores the click when
 * there is no presenter.
 */
package com.mw.mars.marswallet.screens.settings

import android.view.View
import com.mw.mars.marswallet.core.helpers.Tag
import com.dallelin.ui.recycler.BaseRecyclerAdapter

class CategoryClickListener internal constructor(private val fragment: SettingsFragment) : BaseRecyclerAdapter.OnItemClickListener<Tag> {

    override fun onItemClick(adapter: BaseRecyclerAdapter<*>, view: View, data: Tag, position: Int) {
        fragment.presenter?.openCategory(data.name)
    }
}
