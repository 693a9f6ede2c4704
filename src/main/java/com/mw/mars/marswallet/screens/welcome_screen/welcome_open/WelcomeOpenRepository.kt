/*
 * Answers hasStoredWallet by requiring both the stored fingerprint-enabled preference and
 * FingerprintKeyHelper.hasCryptoObject() to be true, evaluated inside the base execute call and
 * cast to Boolean.
 */
package com.mw.mars.marswallet.screens.welcome_screen.welcome_open

import com.mw.mars.marswallet.base_screen.BaseRepository
import com.mw.mars.marswallet.core.helpers.FingerprintKeyHelper
import com.mw.mars.marswallet.core.helpers.PreferencesManager

class WelcomeOpenRepository : BaseRepository(), WelcomeOpenRepository2 {
    override fun hasStoredWallet(): Boolean {
        return execute("isFingerPrintEnabled") {
            PreferencesManager.getBoolean("KEY_IS_FINGERPRINT_ENABLED")
                    && FingerprintKeyHelper.hasCryptoObject()
        } as Boolean
    }


}
