/*
 * Shows a centered, non-fullscreen dialog that asks for the wallet password and sends each confirm
 * tap to a PasswordConfirmPresenter backed by WalletPasswordRepository. The presenter calls back
 * into this view to show an error or to close. A correct password runs closeOnConfirmed, which
 * fires the confirm callback and then dismisses; every dismissal then fires the dismiss callback
 * through onDismiss. addListeners and clearListeners attach and detach the same button handlers
 * and the same passwordWatcher instance. The callbacks are set only by newInstance.
 */
package com.mw.mars.marswallet.screens.settings.password_dialog

import android.content.DialogInterface
import android.text.Editable
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.mw.mars.marswallet.base_screen.BaseDialogFragment
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.base_screen.MvpRepository
import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.core.text.TextChangeWatcher
import com.mw.mars.marswallet.mainnet.R
import com.dallelin.common.App
import com.dallelin.common.drawable.DialogThemeHelper
import com.dallelin.common.drawable.KeyboardUtils

class PasswordConfirmDialog : BaseDialogFragment<PasswordConfirmPresenter>(), PasswordConfirmView {


    companion object {
        /**
         * The callbacks are kept in plain fields, so they stay null unless the dialog is built
         * through this factory.
         */
        fun newInstance(onConfirm: () -> Unit, onDismiss: () -> Unit) = PasswordConfirmDialog().apply {
            confirmCallback = onConfirm
            dismissCallback = onDismiss
        }
    }

    override fun init() {
    }


    override fun onControllerGetContentLayoutId(): Int {
        return R.layout.dialog_password_confirm
    }

    override fun getDialogWidth(): Int {
        return 0
    }

    override fun getDialogHeight(): Int {
        return WindowManager.LayoutParams.WRAP_CONTENT
    }


    /**
     * This runs on every edit, through the presenter's onPasswordChanged. It only turns error
     * display on and leaves any error text that is already set.
     */
    override fun showErrorState() {
        requireView().findViewById<TextInputLayout>(R.id.pass_text_input).apply {
            isErrorEnabled = true
        }
    }




    override fun getDialogGravity(): Int {
        return Gravity.CENTER
    }

    override fun showWrongPassword() {
        requireView().findViewById<TextInputLayout>(R.id.pass_text_input).apply {
            error = getString(R.string.pass_wrong)
        }
    }

    override fun showEmptyPassword() {
        requireView().findViewById<TextInputLayout>(R.id.pass_text_input).apply {
            error = getString(R.string.password_can_not_be_empty)
        }
    }

    /**
     * The confirm callback runs before dismiss(). Because dismiss() leads to onDismiss, the
     * dismiss callback also runs, after the confirm callback.
     */
    override fun closeOnConfirmed() {
        confirmCallback?.invoke()
        dismiss()
    }
    override fun getDialogTheme(): Int {
        return DialogThemeHelper.getDialogTheme(App.context)
    }

    override fun isFullScreen(): Boolean {
        return false
    }

    override fun addListeners() {
        // The text is read when the button is tapped. If there is no presenter, the tap does
        // nothing.
        requireView().findViewById<TextView>(R.id.btnConfirm).setOnClickListener {
            presenter?.let { presenter ->
                requireView().findViewById<TextInputEditText>(R.id.pass).let {
                    val password = it.text.toString()
                    presenter.submitPassword(password)
                }
            }
        }
        requireView().findViewById<TextView>(R.id.btnCancel).setOnClickListener {
            presenter?.let {
                it.onCancel()
            }
        }
        // Uses the same passwordWatcher object that clearListeners removes, so that the removal
        // matches.
        requireView().findViewById<TextInputEditText>(R.id.pass).let {
            it.addTextChangedListener(passwordWatcher)
        }
    }
    private var dismissCallback : (()->Unit)? = null
    private var confirmCallback : (()->Unit)? = null
    /**
     * Reached from the cancel button through the presenter. Only the dismiss callback fires here,
     * through onDismiss.
     */
    override fun cancel() {
        dismiss()
    }

    override fun clearListeners() {
        requireView().findViewById<TextView>(R.id.btnConfirm).setOnClickListener(null)
        requireView().findViewById<TextView>(R.id.btnCancel).setOnClickListener(null)
        requireView().findViewById<TextInputEditText>(R.id.pass).let {
            it.removeTextChangedListener(passwordWatcher)
        }
    }

    override fun initPresenter(): BasePresenter<out MvpView, out MvpRepository> =
        PasswordConfirmPresenter(this, WalletPasswordRepository())

    /**
     * Both callbacks are cleared after the first dismissal, so a later dismissal cannot run them
     * again.
     */
    override fun onDismiss(dialog: DialogInterface) {
        dismissCallback?.invoke()
        dismissCallback = null
        confirmCallback = null
        super.onDismiss(dialog)
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume, so the keyboard opens again whenever the dialog returns to the
        // foreground.
        KeyboardUtils.showKeyboardDelayed(requireView().findViewById<TextInputEditText>(R.id.pass))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Forwards every text change to the presenter so that error display is turned back on.
     */
    private val passwordWatcher : TextChangeWatcher = object : TextChangeWatcher {
        override fun afterTextChanged(editable: Editable?) {
            presenter?.let {
                it.onPasswordChanged()
            }
        }
    }
}
