package com.mw.mars.marswallet.screens.settings

import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.core.helpers.NodeStatus
import com.mw.mars.marswallet.core.helpers.Tag

/**
 * What the settings presenter asks of its screen: the rows, the dialogs and pickers, and the screens it opens.
 */
interface SettingsView : MvpView {
    fun showSettingItems(settingItems: List<SettingItem>)

    fun updateSettingItem(settingItem: SettingItem)

    fun enableNextItem(settingItem: SettingItem)

    /** The categories' section, a row of the list. */
    val tagRecyclerItem: RecyclerSection<Tag>

    fun showTags(allTag: List<Tag>)

    /** The node's state, shown in the toolbar. */
    fun setSettingsStatus(status: NodeStatus)

    fun navigateToNodeAddresses()

    fun navigateToLanguage()

    fun navigateToCategory(categoryId: String)

    fun navigateToAddCategory()

    fun navigateToSeedPhrase()

    fun navigateToOwnerKeyVerification()

    /** The current password first; callback runs once it is right. */
    fun navigateToCheckOldPass(embedded: Boolean, title: String, callback: () -> Unit)

    fun onTimeChanged(settingItem: SettingItem, hour: Int, minute: Int, second: Int)

    fun showClearDataDialog()

    fun showRemoveWalletDialog(onConfirm: () -> Unit, onDismiss: () -> Unit, cancelText: String)

    fun showAbout()

    fun showTerms()

    fun showBackupDialog()

    fun sendLogs()

    fun dismissDialog()
}
