/*
 * Sends a tapped settings row to the presenter's onGeneralItemClick, and does nothing when the
 * fragment has no presenter.
 */
package com.mw.mars.marswallet.screens.settings

import android.view.View
import com.dallelin.ui.recycler.BaseRecyclerAdapter

class SettingItemClickListener internal constructor(private val fragment: SettingsFragment) : BaseRecyclerAdapter.OnItemClickListener<SettingItem> {

    override fun onItemClick(adapter: BaseRecyclerAdapter<*>, view: View, data: SettingItem, position: Int) {
        fragment.presenter?.onGeneralItemClick(data)
    }
}
