/*
 * Runs the password screen for opening a wallet: it forwards user input to WelcomeOpenPresenter
 * and carries out the view calls the presenter makes back. Button clicks, the keyboard's Go action
 * and text edits are wired in addListeners and removed in clearListeners. Each view method's
 * effect comes from its body, not its name: for example, navigateToRestore shows the
 * wrong-password error and hideLoadingDialog opens the fingerprint dialog. The screen mode is read
 * from the arguments parsed by WelcomeOpenFragmentArgs.
 */
package com.mw.mars.marswallet.screens.welcome_screen.welcome_open

import android.text.Editable
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.navigation.fragment.findNavController

import com.mw.mars.marswallet.base_screen.BaseFragment
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.base_screen.MvpRepository
import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.core.MarsApplication
import com.mw.mars.marswallet.core.extensions.navigate
import com.mw.mars.marswallet.core.helpers.WelcomeMode
import com.mw.mars.marswallet.core.helpers.WelcomeOpenMode
import com.mw.mars.marswallet.core.text.TextChangeWatcher
import com.mw.mars.marswallet.mainnet.R
import com.mw.mars.marswallet.screens.fingerprint_dialog.FingerprintDialog
import com.dallelin.common.drawable.KeyboardUtils
import com.dallelin.common.drawable.statusbar.StatusBarHelper
import kotlinx.android.synthetic.main.fragment_welcome_open.*

class WelcomeOpenFragment : BaseFragment<WelcomeOpenPresenter>(), WelcomeOpenView {

    // After every edit to the password field the presenter's resetError is called, so an error
    // shown earlier can be cleared while the user types.
    private val passwordWatcher = object : TextChangeWatcher {
        override fun afterTextChanged(editable: Editable?) {
            presenter?.resetError()
        }
    }

    private var onBackPressedCallback: () -> Unit = { presenter?.onClose() }

    override fun initPresenter(): BasePresenter<out MvpView, out MvpRepository> =
        WelcomeOpenPresenter(this, WelcomeOpenRepository())

    override fun onControllerGetContentLayoutId() = R.layout.fragment_welcome_open

    override fun initStatusBar(statusPlaceView: View) {
        statusPlaceView.visibility = View.GONE
        StatusBarHelper.setStatusBarMode(requireActivity(), false)
    }

    override fun getTitleText(): String {
        return ""
    }

    override fun getWalletName(): String {
        // Returns the text typed into the password field.
        return pass.text.toString()
    }

    override fun getMode(): WelcomeOpenMode {
        // Missing arguments or a missing mode give DEFAULT. A present mode string must match a
        // WelcomeOpenMode constant name exactly, because valueOf throws IllegalArgumentException
        // for any other string.
        return arguments?.let {
            WelcomeOpenFragmentArgs.fromBundle(it).mode?.let { mode ->
                WelcomeOpenMode.valueOf(mode)
            } ?: WelcomeOpenMode.DEFAULT
        } ?: WelcomeOpenMode.DEFAULT
    }

    override fun openWallet(pass: String) {
        // Sends the password, the OPEN mode name and a null third argument to the progress screen.
        navigate(
            WelcomeOpenDirections.toProgressDirections(
                pass,
                WelcomeMode.OPEN.name,
                null
            )
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setBackArrowVisible(visible: Boolean) {
        // With the fingerprint option hidden, the keyboard opens on the password field after a
        // delay, so the password can be typed straight away.
        if (!visible) {
            KeyboardUtils.showKeyboardDelayed(pass, 800)
        }
        if (visible) {
            description.setText(R.string.welcome_open_description_with_fingerprint)
            iv_fingerprint.visibility = View.VISIBLE
        } else {
            description.setText(R.string.enter_your_password_to_access_the_wallet)
            iv_fingerprint.visibility = View.GONE
        }
    }

    override fun showLoadingDialog() {
        // Pops this screen off the navigation back stack.
        findNavController()?.popBackStack()
    }

    override fun hideLoadingDialog() {
        // The fingerprint dialog is only shown while the screen is attached and active
        if (fragmentManager == null || activity?.isFinishing == true || MarsApplication.instance.isBackgrounded) return
        // The four callbacks are positional, so their order must match
        // FingerprintDialog.newInstance. The fourth callback does nothing.
        FingerprintDialog.newInstance({
            presenter?.onFingerprintSucceeded()
        }, {
            presenter?.showLoading()
        }, {
            presenter?.showFingerprintPrompt()
        }, {

        }).show(fragmentManager ?: throw NullPointerException(), FingerprintDialog.getTag())
    }

    /** The fingerprint was not recognised: the password is asked for instead. */
    override fun showLoading() {
        KeyboardUtils.showKeyboardDelayed(pass, 800)
    }

    override fun showRestoreDialog() {
        navigate(WelcomeOpenDirections.toFlagDirections())
    }

    override fun navigateToCreate() {
        pass_text_input.isErrorEnabled = false
    }

    override fun navigateToRestore() {
        pass_text_input.error = getString(R.string.pass_wrong)
    }

    override fun showError() {
        showAlert(getString(R.string.common_fingerprint_error))
    }

    override fun navigateToOpenWallet() {
        // Confirming this alert calls restoreDatabases. The arguments are the message, the confirm
        // label, the action, the title and the cancel label.
        showAlert(
            getString(R.string.welcome_change_alert),
            getString(R.string.welcome_btn_change_alert), {
                presenter?.restoreDatabases()
            }, getString(R.string.welcome_title_change_alert),
            getString(R.string.cancel)
        )
    }

    override fun isBiometricEnabled(): Boolean {
        // Any previous error is cleared first. A null, empty or whitespace-only password such as "
        // " sets the empty-password error and returns false.
        var hasError = false
        pass_text_input.isErrorEnabled = false
        if (pass.text.isNullOrBlank()) {
            pass_text_input.error = getString(R.string.password_can_not_be_empty)
            hasError = true
        }
        return !hasError
    }

    override fun addListeners() {
        btn_open.setOnClickListener {
            presenter?.onOpenWallet()
        }
        iv_fingerprint.setOnClickListener {
            presenter?.showPasswordInput()
        }
        tv_restore.setOnClickListener {
            presenter?.onRestoreFinished()
        }
        pass.addTextChangedListener(passwordWatcher)
        // Returning true consumes every editor action, but only IME_ACTION_GO opens the wallet.
        pass.setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_GO -> {
                    presenter?.onOpenWallet()
                }
            }
            true
        }
        // The safe call skips this step when the restore button is absent from the layout.
        // Agreeing in the restore alert navigates to the flag screen.
        btnRestorewallet?.setOnClickListener {
            showAlert(getString(R.string.welcome_restore_notification),
                getString(R.string.i_agree), {
                    navigate(WelcomeOpenDirections.toFlagDirections())
                }, getString(R.string.restore_wallet),"",{

                },true,R.layout.restore_alert_dialog)
        }
    }

    // Detaches the click, text and editor listeners set in addListeners.
    override fun clearListeners() {
        btn_open.setOnClickListener(null)
        iv_fingerprint.setOnClickListener(null)
        tv_restore.setOnClickListener(null)
        pass.removeTextChangedListener(passwordWatcher)
        pass.setOnEditorActionListener(null)
    }

    // Takes the value of onBackPressedCallback when the fragment is constructed, so a back press
    // calls the presenter's onClose.
    override var onBackPressed: (() -> Unit)? = onBackPressedCallback

}
