package com.mw.mars.marswallet.screens.settings

import com.dallelin.common.drawable.Language
import com.mw.mars.marswallet.base_screen.MvpRepository
import com.mw.mars.marswallet.core.helpers.NodeStatus

/**
 * The settings as the rest of the app reads them.
 */
interface SettingsRepository : MvpRepository {
    var askPasswordOnLogin: Boolean
    var askPasswordOnSend: Boolean
    var allowOpenLink: Boolean
    var fingerprintEnabled: Boolean

    /** Milliseconds without activity before the screen locks; 0 never locks. */
    var lockTimeout: Long
    val language: Language
    val settingsStatus: NodeStatus
}
