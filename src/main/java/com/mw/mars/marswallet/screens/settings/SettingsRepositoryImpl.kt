package com.mw.mars.marswallet.screens.settings

import com.dallelin.common.drawable.Language
import com.dallelin.common.drawable.LanguageManager
import com.mw.mars.marswallet.base_screen.BaseRepository
import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.core.helpers.NodeStatus
import com.mw.mars.marswallet.core.helpers.PreferencesManager
import com.mw.mars.marswallet.core.lockscreen.LockScreenManager

/**
 * The settings in the preferences, under the keys their readers use: the launch screen skips the password while
 * KEY_IS_SENDING_LOGIN_ENABLED is set, the send confirmation asks for it while KEY_IS_SENDING_CONFIRM_ENABLED is set,
 * the unlock and confirmation screens offer the fingerprint while KEY_IS_FINGERPRINT_ENABLED is set.
 */
class SettingsRepositoryImpl : BaseRepository(), SettingsRepository {
    override var askPasswordOnLogin: Boolean
        get() = !PreferencesManager.getBoolean("KEY_IS_SENDING_LOGIN_ENABLED", false)
        set(value) = PreferencesManager.putBoolean("KEY_IS_SENDING_LOGIN_ENABLED", !value)

    override var askPasswordOnSend: Boolean
        get() = PreferencesManager.getBoolean("KEY_IS_SENDING_CONFIRM_ENABLED")
        set(value) = PreferencesManager.putBoolean("KEY_IS_SENDING_CONFIRM_ENABLED", value)

    override var allowOpenLink: Boolean
        get() = PreferencesManager.getBoolean("KEY_IS_OPEN_LINK_ENABLED")
        set(value) = PreferencesManager.putBoolean("KEY_IS_OPEN_LINK_ENABLED", value)

    override var fingerprintEnabled: Boolean
        get() = PreferencesManager.getBoolean("KEY_IS_FINGERPRINT_ENABLED")
        set(value) = PreferencesManager.putBoolean("KEY_IS_FINGERPRINT_ENABLED", value)

    override var lockTimeout: Long
        get() = LockScreenManager.lockTime
        set(value) = LockScreenManager.setLockTime(value)

    override val language: Language
        get() = LanguageManager.getCurrentLanguage()

    override val settingsStatus: NodeStatus
        get() = AppManager.nodeStatus
}
