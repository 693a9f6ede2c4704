package com.mw.mars.marswallet.screens.settings.password_dialog

/** What the password dialog asks of its presenter. */
interface PasswordConfirmActions {
    fun submitPassword(password: String)

    fun onCancel()

    fun onPasswordChanged()
}
