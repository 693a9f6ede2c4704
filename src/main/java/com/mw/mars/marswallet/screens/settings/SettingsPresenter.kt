/*
 * Builds the settings screen's rows, has them sorted, and hands them to the view. Row clicks are
 * then routed by each row's weight to navigation, dialogs or switches whose values are stored
 * through the repository. Each weight in init must equal a branch literal in onGeneralItemClick,
 * because the weight serves as both the row's position value and its identifier. The login, send
 * and fingerprint switches turn on at once, but turn off only inside the old-password check
 * callback. The lock timeout is turned into text by formatLockTimeout and written back by
 * applyLockTimeout.
 */
package com.mw.mars.marswallet.screens.settings

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.navOptions
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.BestConnectsHolder
import com.mw.mars.marswallet.core.helpers.FingerprintKeyHelper
import com.mw.mars.marswallet.core.helpers.FingerprintManager.SensorState
import com.mw.mars.marswallet.core.helpers.PreferencesManager
import com.mw.mars.marswallet.core.helpers.TagHelper
import com.mw.mars.marswallet.core.helpers.WelcomeMode
import com.mw.mars.marswallet.core.utils.NavigationAnimUtils
import com.mw.mars.marswallet.mainnet.R
import com.dallelin.common.drawable.LanguageManager
import java.util.concurrent.TimeUnit

/**
 * The view and repository go to BasePresenter, and this class reads them back through its `view`
 * and `repository` properties.
 */
class SettingsPresenter(currentView: SettingsView,
                        currentRepository: SettingsRepository,
                        state: SettingsInteractor) : BasePresenter<SettingsView, SettingsRepository>(currentView, currentRepository),
        SettingsContract {

    override fun init() {
        super.init()
        // Rows are appended out of weight order (5.1 comes before 3.0), so their shown order comes
        // only from the sort further down.
        val list = arrayListOf<SettingItem>()
        list.add(SettingItem(weight = 1.0f, itemType = SettingItem.Type.HEADER, title = view.getContext()!!.getString(R.string.node)))
        // The node address is read once, when init runs, so this subtitle shows whatever
        // BestConnectsHolder holds at that moment.
        list.add(SettingItem(weight = 1.1f, title = view.getContext()!!.getString(R.string.ip_port), subTitle = BestConnectsHolder.Companion.nodeAddress))
        list.add(SettingItem(weight = 2.0f, itemType = SettingItem.Type.HEADER, title = view.getContext()!!.getString(R.string.settings_general_settings)))
        list.add(SettingItem(weight = 2.01f, itemType = SettingItem.Type.SWITCH, title = view.getContext()!!.getString(R.string.settings_ask_password_on_login), checked = repository.askPasswordOnLogin))
        list.add(SettingItem(weight = 2.1f, itemType = SettingItem.Type.SWITCH, title = view.getContext()!!.getString(R.string.settings_ask_password_on_send), checked = repository.askPasswordOnSend))
        list.add(SettingItem(weight = 2.3f, itemType = SettingItem.Type.SWITCH, title = view.getContext()!!.getString(R.string.settings_allow_open_link), checked = repository.allowOpenLink))
        // The subtitle comes from formatLockTimeout. For example, 90000 ms gives minutes 1 and
        // seconds 30, which render as 1 plus the m string and 30 plus the s string.
        list.add(SettingItem(weight = 2.4f, title = view.getContext()!!.getString(R.string.lock_screen), subTitle = formatLockTimeout(repository.lockTimeout), description = view.getContext()!!.getString(R.string.lock_screen_desc)))
        list.add(SettingItem(weight = 2.5f, title = view.getContext()!!.getString(R.string.language), subTitle = repository.language.nativeName))
        list.add(SettingItem(weight = 2.8f, title = view.getContext()!!.getString(R.string.settings_dialog_clear_title)))
        list.add(SettingItem(weight = 4.2f, title = view.getContext()!!.getString(R.string.settings_version), subTitle = "1.2.55"))
        list.add(SettingItem(weight = 5.1f, title = view.getContext()!!.getString(R.string.remove_current_wallet)))
        list.add(SettingItem(weight = 3.0f, itemType = SettingItem.Type.HEADER, title = view.getContext()!!.getString(R.string.categories)))
        // The tag list is embedded as a single RECYCLER row carrying the view's tagRecyclerItem,
        // and the next call fills it with TagHelper's tags.
        list.add(SettingItem(weight = 3.05f, itemType = SettingItem.Type.RECYCLER, section = view.tagRecyclerItem))
        list.add(SettingItem(weight = 3.1f, title = view.getContext()!!.getString(R.string.create_tag)))
        view.showTags(TagHelper.getAll())
        // The fingerprint switch is added only when the sensor reports READY. Its weight of 2.2
        // sits between the send switch (2.1) and the open-link switch (2.3).
        if (SensorState.READY == FingerprintKeyHelper.getSensorState(view.getContext()!!)) {
            list.add(SettingItem(weight = 2.2f, itemType = SettingItem.Type.SWITCH, title = view.getContext()!!.getString(R.string.settings_enable_fingerprint),
                    checked = repository.fingerprintEnabled))
        }
        if (list.size > 1) {
            list.sortWith(SettingItemComparator())
        }
        view.showSettingItems(list)
        // Sets the status shown by the view, separately from the rows.
        view.setSettingsStatus(repository.settingsStatus)
    }

    override fun initSubscriptions() {
        super.initSubscriptions()
        // Node status emissions go to a NodeStatusConsumer that holds this presenter, after the
        // base class's bindUntilEvent transformer is composed in.
        AppManager.nodeStatusSubject
                .compose(bindUntilEvent())
                .subscribe(NodeStatusConsumer(this))
    }

    override fun onDestroy() {
        // Any dialog the view has open is closed before the base teardown runs.
        view.dismissDialog()

        super.onDestroy()
    }

    override fun hasStatus(): Boolean {
        return true
    }

    override fun openCategory(categoryId: String) {
        view.navigateToCategory(categoryId)
    }

    /**
     * Weights are compared with exact Float equality, so a weight changed in init must be changed
     * here too, or its click falls through with no effect.
     */
    override fun onGeneralItemClick(settingItem: SettingItem) {
        // items are identified by their weight
        when (settingItem.weight) {
            1.1f -> {
                view.navigateToNodeAddresses()
            }
            2.01f -> {
                onChangeConfirmLoginSettings(settingItem)
            }
            2.1f -> {
                onChangeConfirmTransactionSettings(settingItem)
            }
            2.3f -> {
                toggleOpenLinkSetting(settingItem)
            }
            2.2f -> {
                onChangeFingerprintSettings(settingItem)
            }
            2.5f -> {
                view.navigateToLanguage()
            }
            5.1f -> {
                // The first callback resets wallet data and logs out only after the old-password
                // check. The second opens the seed phrase only when a non-empty KEY_SEED is
                // stored. The third argument is a label that is empty when no seed is stored.
                view.showRemoveWalletDialog(
                        { view.navigateToCheckOldPass(false, settingItem.title.toString()) { AppManager.resetWalletData(); view.logOut() } },
                        { if (!PreferencesManager.getString("KEY_SEED").isNullOrEmpty()) view.navigateToSeedPhrase() },
                        if (PreferencesManager.getString("KEY_SEED").isNullOrEmpty()) "" else view.getContext()!!.getString(R.string.remove_current_wallet_dialog_cancel)
                )
            }
            2.4f -> {
                // Splits the stored timeout into whole hours, minutes within the hour and seconds
                // within the minute. For example, 5400000 ms gives hours 1, minutes 30 and seconds
                // 0.
                val millis = repository.lockTimeout
                val hours = TimeUnit.MILLISECONDS.toHours(millis)
                val minutes = TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(hours)
                val seconds = TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
                // A zero or negative timeout turns into -1 here, so the hour passed on below is 0.
                // Otherwise it is hours + 1, so 1 hour is passed as 2.
                val hourVale = if (millis <= 0) -1L else hours
                view.onTimeChanged(settingItem, hourVale.toInt() + 1, minutes.toInt(), seconds.toInt())
            }
            2.8f -> {
                view.showClearDataDialog()
            }
            3.1f -> {
                view.navigateToAddCategory()
            }
            3.2f -> {
                view.showAbout()
            }
            4.2f -> {
                checkUpdate()
            }
            4.1f -> {
                view.showTerms()
            }
            2.6f -> {
                view.showBackupDialog()
            }
            2.65f -> {
                view.navigateToSeedPhrase()
            }
            2.7f -> {
                // After the old-password check, this opens passwordFragment in CHANGE_PASS mode
                // and pops the back stack up to navMainFragment. The cast requires the view
                // implementation to be a Fragment.
                view.navigateToCheckOldPass(true, settingItem.title.toString()) {
                    val bundle = Bundle().apply {
                        putStringArray("phrases", null)
                        putString("mode", WelcomeMode.CHANGE_PASS.name)
                        putBoolean("passChangeMode", true)
                    }
                    NavHostFragment.findNavController(view as Fragment).navigate(R.id.passwordFragment, bundle, navOptions {
                        popUpTo(R.id.navMainFragment) { }
                        anim(NavigationAnimUtils.defaultAnim())
                    })
                }
            }
        }
    }

    private fun onChangeConfirmLoginSettings(item: SettingItem) {
        // Turning the login switch on also sets askPasswordOnSend to true. Turning it off clears
        // only the login flag.
        if (!item.checked) {
            //turn on login confirmation without confirmation
            item.checked = !item.checked
            repository.askPasswordOnLogin = item.checked
            repository.askPasswordOnSend = item.checked
            view.updateSettingItem(item)
        } else {
            //ask confirm to turn off setting
            view.navigateToCheckOldPass(false, item.title.toString()) {
                item.checked = !item.checked
                repository.askPasswordOnLogin = item.checked
                view.updateSettingItem(item)
            }
        }
    }

    private fun onChangeConfirmTransactionSettings(item: SettingItem) {
        // Same pattern as the login switch, but only askPasswordOnSend is written.
        if (!item.checked) {
            //turn on send confirmation without confirmation
            item.checked = !item.checked
            repository.askPasswordOnSend = item.checked
            view.updateSettingItem(item)
        } else {
            //ask confirm to turn off setting
            view.navigateToCheckOldPass(false, item.title.toString()) {
                item.checked = !item.checked
                repository.askPasswordOnSend = item.checked
                view.updateSettingItem(item)
            }
        }
    }

    private fun onChangeFingerprintSettings(item: SettingItem) {
        // Same pattern, applied to fingerprintEnabled.
        if (!item.checked) {
            //turn on fingerprint without confirmation
            item.checked = !item.checked
            repository.fingerprintEnabled = item.checked
            view.updateSettingItem(item)
        } else {
            //ask confirm to turn off setting
            view.navigateToCheckOldPass(false, item.title.toString()) {
                item.checked = !item.checked
                repository.fingerprintEnabled = item.checked
                view.updateSettingItem(item)
            }
        }
    }

    private fun toggleOpenLinkSetting(item: SettingItem) {
        //toggle without confirmation
        item.checked = !item.checked
        repository.allowOpenLink = item.checked
        view.updateSettingItem(item)
    }

    /**
     * Stores the chosen timeout, rebuilds the row's subtitle text, refreshes the row and closes
     * the picker dialog, in that order.
     */
    override fun applyLockTimeout(settingItem: SettingItem, millis: Long) {
        repository.lockTimeout = millis
        settingItem.subTitle = formatLockTimeout(millis)
        view.updateSettingItem(settingItem)
        view.dismissDialog()
    }

    /**
     * Example: 3720000 ms gives hours 1, minutes 62 - 60 = 2 and seconds 0, which render as 1 plus
     * the h string, 2 plus the m string, then the inactivity text.
     */
    private fun formatLockTimeout(millis: Long): String {
        val hours = TimeUnit.MILLISECONDS.toHours(millis)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(hours)
        val seconds = TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
        // Zero or negative values show the never string. The parts above are computed first but
        // are unused in that case.
        if (millis <= 0) {
            return view.getContext()!!.getString(R.string.never)
        }
        val hourPart = if (hours > 0) hours.toString() + view.getContext()!!.getString(R.string.h) else ""
        val minutePart = if (minutes > 0) minutes.toString() + view.getContext()!!.getString(R.string.m) else ""
        // Seconds are shown only when hours is 0, so 3630000 ms renders its hour part alone, with
        // the 30 seconds dropped.
        val secondPart = if (hours == 0L && seconds > 0) seconds.toString() + view.getContext()!!.getString(R.string.s) else ""
        var space = ""
        // The space before the inactivity text is left out only when the current language code is
        // zh.
        if (LanguageManager.getCurrentLanguage().code != "zh") {
            space = " "
        }
        return hourPart + minutePart + secondPart + space + view.getContext()!!.getString(R.string.inactivity)
    }
}
