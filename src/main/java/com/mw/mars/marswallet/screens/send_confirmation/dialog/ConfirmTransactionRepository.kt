/*
 * Answers whether a password matches the current wallet (false when getWallet() returns null) and
 * whether fingerprint unlock is both turned on in preferences and backed by a crypto object.
 */
package com.mw.mars.marswallet.screens.send_confirmation.dialog

import com.mw.mars.marswallet.base_screen.BaseRepository
import com.mw.mars.marswallet.core.helpers.FingerprintKeyHelper
import com.mw.mars.marswallet.core.helpers.PreferencesManager

class ConfirmTransactionRepository : BaseRepository(), ConfirmRepository {
    override fun checkPassword(password: String): Boolean {
        return getWallet()?.checkWalletPassword(password) ?: false
    }

    override fun isFingerprintEnabled(): Boolean {
        return run {
            PreferencesManager.getBoolean("KEY_IS_FINGERPRINT_ENABLED")
                    && FingerprintKeyHelper.hasCryptoObject()
        }
    }
}
