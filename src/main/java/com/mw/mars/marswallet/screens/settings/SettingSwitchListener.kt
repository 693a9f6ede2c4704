package com.mw.mars.marswallet.screens.settings

import android.widget.CompoundButton
import com.mw.mars.marswallet.core.views.SwitchButton

/**
 * A flipped switch is a click on its row: the switch shows the item's state again until the presenter changes it
 * (some changes wait for a confirmation).
 */
class SettingSwitchListener(
    private val button: SwitchButton,
    private val adapter: SettingAdapter,
    private val item: SettingItem,
    private val position: Int
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        button.setOnCheckedChangeListener(null)
        button.setCheckedImmediately(item.checked)
        button.setOnCheckedChangeListener(this)
        adapter.mOnRecyclerItemClickListener?.onItemClick(adapter, button, item, position)
    }
}
