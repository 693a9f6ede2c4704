/*
 * Shows a centered dialog that confirms a transaction either by fingerprint or by a typed
 * password, leaving every decision to ConfirmTransactionPresenter. Clicks, password edits and
 * fingerprint callbacks go to the presenter, which calls back into the view methods here to show
 * errors, switch modes or report the outcome. The outcome leaves through the static callback set
 * with setOnResultListener, which runs after the dialog is popped from the navigation back stack.
 * Listeners are attached in addListeners and detached in clearListeners, which also stops
 * fingerprint listening.
 */
package com.mw.mars.marswallet.screens.send_confirmation.dialog

import android.text.Editable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import androidx.navigation.fragment.findNavController
import com.mw.mars.marswallet.base_screen.BaseDialogFragment
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.base_screen.MvpRepository
import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.core.text.TextChangeWatcher
import com.mw.mars.marswallet.mainnet.R
import com.dallelin.common.App
import com.dallelin.common.drawable.KeyboardUtils
import com.dallelin.common.drawable.DialogThemeHelper
import com.dallelin.common.utils.ViewUtils
import kotlinx.android.synthetic.main.dialog_confirm_transaction.*

class ConfirmTransactionDialog : BaseDialogFragment<ConfirmTransactionPresenter>(), ConfirmTransactionView {

    // Every edit of the password field, including deleting its text, notifies the presenter.
    private val passWatcher = object : TextChangeWatcher {
        override fun afterTextChanged(s: Editable?) {
            presenter?.showPasswordDialog()
        }
    }

    companion object {
        // Receives the confirmation result; cleared in onDestroy.
        private var resultCallback: ((Boolean) -> Unit)? = null

        /**
         * One listener is held for all instances, so a later call replaces an earlier one, and
         * passing null removes it.
         */
        fun setOnResultListener(callback: ((Boolean) -> Unit)?) {
            resultCallback = callback
        }
    }

    // Maps the three fingerprint outcomes to presenter calls; a null errString reaches the
    // presenter as the text "null", because toString is called on the nullable value.
    private class FingerprintCallback(private val listener: ConfirmTransactionMvpPresenter?) : FingerprintManagerCompat.AuthenticationCallback() {
        override fun onAuthenticationError(errorCode: Int, errString: CharSequence?) {
            super.onAuthenticationError(errorCode, errString)
            listener?.showError(errString.toString())
        }

        override fun onAuthenticationFailed() {
            super.onAuthenticationFailed()
            listener?.showFingerprintPrompt()
        }

        override fun onAuthenticationSucceeded(result: FingerprintManagerCompat.AuthenticationResult?) {
            super.onAuthenticationSucceeded(result)
            listener?.onFingerprintSuccess()
        }

    }

    override fun showFingerprintMode(isSupported: Boolean) {
        description.setText(if (isSupported) R.string.use_fingerprint_ot_enter_your_password_to_confirm_transaction else R.string.enter_your_password_to_confirm_transaction)
        // The callback is set even when fingerprint is unsupported; in that case the fingerprint
        // view is only hidden.
        fingerprint.setAuthCallback(FingerprintCallback(presenter))
        ViewUtils.setVisibility(fingerprint, if (isSupported) View.VISIBLE else View.GONE, false)
        if (!isSupported) {
            // Without fingerprint the password field is the only input, so the keyboard is opened
            // for it.
            KeyboardUtils.showKeyboardDelayed(pass)
        }
    }

    override fun onTransactionResult(transactionResult: Boolean) {
        // The dialog is popped before the callback runs, so the listener is called after the
        // dialog has left the back stack.
        findNavController()?.popBackStack()
        resultCallback?.invoke(transactionResult)
    }

    override fun clearPassError() {
        pass_text_input.isErrorEnabled = false
    }

    override fun showErrorMessage(str: String) {
        // Listening stops before the message is shown, so no further scans are handled after an
        // error.
        fingerprint.stopListening()
        showMessage(str)
    }

    override fun showWrongPassword() {
        pass_text_input.run {
            setError(getString(R.string.pass_wrong))

        }
    }

    override fun showEmptyPassword() {
        pass_text_input.run {
            error = getString(R.string.password_can_not_be_empty)
        }
    }

    override fun showFingerprintError() {
        fingerprintError.visibility = View.VISIBLE
        fingerprint.showError()
    }

    override fun hideFingerprintError() {
        fingerprintError.visibility = View.GONE
        fingerprint.run {
            // Hiding the error resumes listening, undoing the stop done in showErrorMessage or
            // clearListeners.
            startListening()
        }
    }

    override fun getDialogTheme(): Int {
        return DialogThemeHelper.getDialogTheme(App.context)
    }

    override fun addListeners() {
        // A null field text is sent as an empty string, so the empty-password check is left to the
        // presenter.
        btnOk.setOnClickListener { presenter?.verifyPassword(pass.text?.toString() ?: "") }
        close.setOnClickListener { presenter?.lockView() }
        pass.addTextChangedListener(passWatcher)
    }

    override fun clearListeners() {
        btnOk.setOnClickListener(null)
        close.setOnClickListener(null)
        pass.removeTextChangedListener(passWatcher)
        fingerprint.stopListening()
    }

    override fun initPresenter(): BasePresenter<out MvpView, out MvpRepository> {
        // Each call builds a new presenter with its own repository.
        return ConfirmTransactionPresenter(this, ConfirmTransactionRepository())
    }

    override fun onDestroy() {
        super.onDestroy()
        resultCallback = null
    }

    override fun onControllerGetContentLayoutId(): Int {
        return R.layout.dialog_confirm_transaction
    }

    override fun getDialogGravity() = Gravity.CENTER

    override fun getDialogHeight() = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun getDialogWidth() = 0

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun isFullScreen() = false
}
