package com.mw.mars.marswallet.screens.settings.password_dialog

import com.mw.mars.marswallet.base_screen.BaseRepository

class WalletPasswordRepository : BaseRepository(), PasswordRepository {


    /**
     * Returns false when there is no wallet, so every password is then reported as wrong.
     */
    override fun checkPassword(password: String): Boolean {
        return wallet?.checkWalletPassword(password) ?: false
    }
}
