package com.mw.mars.marswallet.screens.settings

/**
 * Orders the rows by weight, so each section's header comes before its rows.
 */
class SettingItemComparator : Comparator<SettingItem> {
    override fun compare(o1: SettingItem, o2: SettingItem): Int = o1.weight.compareTo(o2.weight)
}
