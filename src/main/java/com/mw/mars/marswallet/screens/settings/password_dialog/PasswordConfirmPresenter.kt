/*
 * Decides the dialog's outcome for a submitted password. A blank password gets the empty-password
 * message and the repository is never asked. A non-blank password is checked by the repository,
 * and a failed check shows the wrong-password message. Only input that passes closes the view as
 * confirmed.
 */
package com.mw.mars.marswallet.screens.settings.password_dialog

import com.mw.mars.marswallet.base_screen.BasePresenter

class PasswordConfirmPresenter(view: PasswordConfirmView, repository: PasswordRepository)
    : BasePresenter<PasswordConfirmView, PasswordRepository>(view, repository), PasswordConfirmActions {
    /** Returns true when the password failed validation. */
    private fun validatePassword(password: String): Boolean {
        var hasError = false
        if (password.isBlank()) {
            view.showEmptyPassword()
            hasError = true
        }

        if (!password.isBlank()) {
            val isOk = repository.checkPassword(password)
            if (!isOk) {
                view.showWrongPassword()
                hasError = true
            }
        }
        return hasError
    }

    override fun submitPassword(password: String) {
        // validatePassword returns true on error, so the result is negated here.
        if (!validatePassword(password)) {
            view.closeOnConfirmed()
        }
    }

    override fun onViewCreated() {
        super.onViewCreated()
        view.init()
    }

    override fun onCancel() {
        view.cancel()
    }

    override fun onPasswordChanged() {
        view.showErrorState()
    }
}
