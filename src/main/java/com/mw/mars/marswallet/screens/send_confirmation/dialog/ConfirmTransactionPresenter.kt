/*
 * Confirms a transaction with either a password or a fingerprint and reports the result to the
 * view. onViewCreated asks the repository which mode to show. A successful password check or
 * fingerprint sets the shared unlocked flag, and once it is set, showFingerprintPrompt and
 * showError no longer show errors. lockView reports failure and leaves the flag as it is.
 */
package com.mw.mars.marswallet.screens.send_confirmation.dialog

import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.core.helpers.CountdownTask

/**
 * the confirm transaction presenter
 */

class ConfirmTransactionPresenter(view: ConfirmTransactionView, repository: ConfirmRepository)
    : BasePresenter<ConfirmTransactionView, ConfirmRepository>(view, repository), ConfirmTransactionMvpPresenter {

    private var unlocked = false

    override fun onViewCreated() {
        super.onViewCreated()
        view.showFingerprintMode(repository.isFingerprintEnabled())
    }

    fun verifyPassword(password: String) {
        if (repository.checkPassword(password)) {
            unlocked = true
            view.onTransactionResult(true)
        } else {
            // The blank check runs only after the repository rejects the password, so a blank
            // password it accepts still succeeds.
            if (password.isBlank()) {
                view.showEmptyPassword()
            } else {
                view.showWrongPassword()
            }
        }
    }

    override fun onFingerprintSuccess() {
        unlocked = true
        view.hideFingerprintError()

        // Success goes through CountdownTask.startCountdown with a count of 1 instead of being
        // reported right away.
        CountdownTask.startCountdown(1, { view.onTransactionResult(true) })
    }

    override fun showFingerprintPrompt() {
        if (!unlocked) {
            view.showFingerprintError()
        }
    }

    override fun showError(str: String) {
        if (!unlocked) {
            view.showErrorMessage(str)
        }
    }

    fun showPasswordDialog() {
        view.clearPassError()
    }

    fun lockView() {
        view.onTransactionResult(false)
    }

}
