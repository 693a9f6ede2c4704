package com.mw.mars.marswallet.screens.utxo

import com.mw.mars.marswallet.base_screen.BaseRepository
import com.mw.mars.marswallet.core.helpers.PreferencesManager

class UtxoApi : BaseRepository(), PrivacyRepository {

    /** As on the wallet tab: asked until the user turns the confirmation off. */
    override val isAuthRequired: Boolean
        get() = PreferencesManager.getBoolean("KEY_PRIVACY_MODE_NEED_CONFIRM", true)
}
