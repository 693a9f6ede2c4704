package com.mw.mars.marswallet.screens.send_confirmation.dialog

import com.mw.mars.marswallet.base_screen.MvpRepository
import com.mw.mars.marswallet.base_screen.MvpView

/** The password (or fingerprint) confirmation of a send. */
interface ConfirmTransactionView : MvpView {
    fun showFingerprintMode(isSupported: Boolean)

    /** Closes the dialog with the result: true when the send was confirmed. */
    fun onTransactionResult(transactionResult: Boolean)

    fun clearPassError()
    fun showErrorMessage(str: String)
    fun showWrongPassword()
    fun showEmptyPassword()
    fun showFingerprintError()
    fun hideFingerprintError()
}

/** What the fingerprint reader reports to the presenter. */
interface ConfirmTransactionMvpPresenter {
    fun onFingerprintSuccess()
    fun showFingerprintPrompt()
    fun showError(str: String)
}

interface ConfirmRepository : MvpRepository {
    fun checkPassword(password: String): Boolean
    fun isFingerprintEnabled(): Boolean
}
