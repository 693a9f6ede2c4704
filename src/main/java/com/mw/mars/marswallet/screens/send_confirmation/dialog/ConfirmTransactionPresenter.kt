package com.mw.mars.marswallet.screens.send_confirmation.dialog

import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.core.helpers.CountdownTask
import com.mw.mars.marswallet.core.helpers.CountdownTask

/**
 * the confirm transaction presenter
 */

class ConfirmTransactionPresenter(view: ConfirmTransactionView, repository: ConfirmRepository)
    : BasePresenter<ConfirmTransactionView, ConfirmRepository>(view, repository), FingerprintCallback {

    /**
     * Once set, fingerprint prompts and errors are no longer shown, so late callbacks cannot
     * reappear after the transaction is confirmed.
     */
    private var unlocked = false

    override fun onViewCreated() {
        super.onViewCreated()
        view.setFingerprintEnabled(repository.isFingerprintEnabled())
    }

    fun verifyPassword(password: String) {
        if (repository.checkPassword(password)) {
            unlocked = true
            view.finishConfirm(true)
        } else {
            // The check failed. Blank input gets its own message instead of the wrong-password
            // one.
            if (password.isBlank()) {
                view.showEmptyPasswordError()
            } else {
                view.showWrongPassword()
            }
        }
    }

    override fun onFingerprintSuccess() {
        unlocked = true
        view.hideFingerprintPrompt()

        // Hides the prompt first and finishes after a countdown of 1 rather than closing at once.
        CountdownTask.startCountdown(1, { view.finishConfirm(true) })
    }

    override fun showFingerprintPrompt() {
        if (!unlocked) {
            view.showFingerprintPrompt()
        }
    }

    /**
     * Errors that arrive after unlocking are dropped.
     */
    override fun showError(str: String) {
        if (!unlocked) {
            view.showError(str)
        }
    }

    fun showPasswordDialog() {
        view.showPasswordDialog()
    }

    fun lockView() {
        view.finishConfirm(false)
    }

}
