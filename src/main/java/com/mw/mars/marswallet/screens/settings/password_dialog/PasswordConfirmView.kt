package com.mw.mars.marswallet.screens.settings.password_dialog

import com.mw.mars.marswallet.base_screen.MvpView

/** The password dialog as its presenter drives it. */
interface PasswordConfirmView : MvpView {
    fun init()

    fun showErrorState()

    fun showWrongPassword()

    fun showEmptyPassword()

    fun closeOnConfirmed()

    fun cancel()
}
