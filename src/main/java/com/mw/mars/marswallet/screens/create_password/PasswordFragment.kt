/*
 * Hosts the password form for CreatePasswordPresenterImpl, reading its mode, its words and the
 * change-mode flag from the navigation arguments. It shows whatever the presenter decides. Typing
 * in the first field re-rates strength, typing in the confirmation clears errors, and the proceed
 * button calls submit. The listeners are added and removed in pairs. Depending on the path submit
 * takes, navigation goes to the wallet-progress screen, the restore-choice screen, or back.
 */
package com.mw.mars.marswallet.screens.create_password

import android.text.Editable
import androidx.navigation.fragment.findNavController
import com.mw.mars.marswallet.base_screen.BaseFragment
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.base_screen.MvpRepository
import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.core.extensions.navigate
import com.mw.mars.marswallet.core.helpers.WelcomeMode
import com.mw.mars.marswallet.core.text.TextChangeWatcher
import com.mw.mars.marswallet.core.views.PasswordStrengthView
import com.mw.mars.marswallet.mainnet.R
import kotlinx.android.synthetic.main.fragment_password.*

/**
 * A new password, typed twice, with its strength: for a wallet made from seed words (arguments phrases and mode
 * CREATE or RESTORE), or in place of the current one (passChangeMode).
 */
class PasswordFragment : BaseFragment<CreatePasswordPresenterImpl>(), CreatePasswordView {

    private val passwordWatcher = object : TextChangeWatcher {
        override fun afterTextChanged(editable: Editable?) {
            // While presenter is null, an edit does nothing.
            presenter?.updatePasswordStrength(editable?.toString())
        }
    }

    private val confirmWatcher = object : TextChangeWatcher {
        override fun afterTextChanged(editable: Editable?) {
            presenter?.clearStrength()
        }
    }

    // Back goes through the presenter's onBackClicked, which ends in hideLoading popping one
    // screen.
    override var onBackPressed: (() -> Unit)? = { presenter?.onBackClicked() }

    override fun onControllerGetContentLayoutId() = R.layout.fragment_password

    override fun initPresenter(): BasePresenter<out MvpView, out MvpRepository> =
        CreatePasswordPresenterImpl(this, CreatePasswordRepositoryImpl(), CreatePasswordState())

    override fun getTitleText(): String = getString(R.string.password_title)

    override fun getMnemonic(): Array<String>? = arguments?.getStringArray("phrases")

    // WelcomeMode.valueOf throws IllegalArgumentException for a string that is not a constant's
    // name; a missing argument yields null.
    override fun getWelcomeMode(): WelcomeMode? = arguments?.getString("mode")?.let { WelcomeMode.valueOf(it) }

    /** The screen changes the password of the open wallet (argument passChangeMode). */
    override fun isPasswordEmpty(): Boolean = arguments?.getBoolean("passChangeMode") ?: false

    // A null text reads as an empty string, which isPasswordConfirmed refuses.
    override fun getPasswordInput(): String = pass.text?.toString().orEmpty()

    /** An empty password, or a confirmation that differs, is marked and refused. */
    override fun isPasswordConfirmed(): Boolean {
        // Errors are cleared first, so only the current check's error is left showing.
        showPasswordMismatch()
        if (getPasswordInput().isEmpty()) {
            pass_text_input.error = getString(R.string.password_can_not_be_empty)
            return false
        }
        // The comparison is exact, so a trailing space in one field counts as a mismatch.
        if (confirmPass.text?.toString() != getPasswordInput()) {
            showConfirmError()
            return false
        }
        return true
    }

    /** An edit clears the errors shown. */
    override fun showPasswordMismatch() {
        pass_text_input.isErrorEnabled = false
        confirm_pass_text_input.isErrorEnabled = false
    }

    override fun showConfirmError() {
        confirm_pass_text_input.error = getString(R.string.pass_not_match)
    }

    override fun showPasswordStrength(strength: PasswordStrengthView.Strength) {
        strengthView.strength = strength
    }

    override fun showWelcomeMode(enabled: Boolean, welcomeMode: WelcomeMode) {
        // Only enabled picks the text; welcomeMode is not used here.
        passDescription.setText(if (enabled) R.string.pass_change_description else R.string.pass_description)
    }

    override fun showMnemonicPage(welcomeMode: WelcomeMode, password: String, mnemonic: Array<String>) {
        navigate(CreatePasswordDirections.toWelcomeProgress(password, welcomeMode.name, mnemonic))
    }

    override fun showWords(password: String, words: Array<String>) {
        navigate(CreatePasswordDirections.toRestoreModeChoice(password, words))
    }

    override fun hideLoading() {
        findNavController().popBackStack()
    }

    /** The password was changed: back to where the change began, past the old password's check. */
    override fun showNextStep() {
        showToast(getString(R.string.pass_changed))
        // popBackStack returns false when checkOldPassFragment is not on the stack, and then only
        // this screen is popped.
        if (!findNavController().popBackStack(R.id.checkOldPassFragment, true)) findNavController().popBackStack()
    }

    /** The new password is the current one. */
    override fun showBackupWarning() {
        pass_text_input.error = getString(R.string.pass_same_as_old)
    }

    override fun addListeners() {
        pass.addTextChangedListener(passwordWatcher)
        confirmPass.addTextChangedListener(confirmWatcher)
        btnProceed.setOnClickListener { presenter?.submit() }
    }

    override fun clearListeners() {
        pass.removeTextChangedListener(passwordWatcher)
        confirmPass.removeTextChangedListener(confirmWatcher)
        btnProceed.setOnClickListener(null)
    }
}
