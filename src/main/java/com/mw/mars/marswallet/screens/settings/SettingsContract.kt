package com.mw.mars.marswallet.screens.settings

/**
 * What the settings screen's rows ask of its presenter.
 */
interface SettingsContract {
    fun onGeneralItemClick(settingItem: SettingItem)

    fun openCategory(categoryId: String)

    fun applyLockTimeout(settingItem: SettingItem, millis: Long)
}
