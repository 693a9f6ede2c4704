package com.mw.mars.marswallet.screens.settings.password_dialog

import com.mw.mars.marswallet.base_screen.MvpRepository

/** Checks a typed password against the open wallet. */
interface PasswordRepository : MvpRepository {
    fun checkPassword(password: String): Boolean
}
