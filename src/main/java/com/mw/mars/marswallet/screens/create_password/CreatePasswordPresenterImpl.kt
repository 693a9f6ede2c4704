/*
 * Drives the password screen for three cases that onCreate fixes in CreatePasswordState: changing
 * the open wallet's password, creating a wallet from seed words, and restoring one. Each keystroke
 * rates the password against six regexes. submit runs only once the view confirms that both fields
 * match. It then stores a changed password, creates the wallet and moves to the mnemonic page, or
 * hands the password and words to the restore choice.
 */
package com.mw.mars.marswallet.screens.create_password

import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.core.helpers.Status
import com.mw.mars.marswallet.core.helpers.WelcomeMode
import com.mw.mars.marswallet.core.views.PasswordStrengthView

class CreatePasswordPresenterImpl(
    currentView: CreatePasswordView,
    currentRepository: CreatePasswordRepository,
    private val state: CreatePasswordState
) : BasePresenter<CreatePasswordView, CreatePasswordRepository>(currentView, currentRepository),
    CreatePasswordPresenter {

    //veryweak 所有字符
    private val veryWeakPattern = """(?=.+)""".toRegex()

    //weak          6位以上同时有至少一个数字或大写字母或小写字母
    private val weakPattern = """((?=.{6,})(?=.*[0-9]))|((?=.{6,})(?=.*[A-Z]))|((?=.{6,})(?=.*[a-z]))""".toRegex()

    //meidum        6位以上同时有至少一个大写字母和小写字母 或 数字和小写字母
    private val mediumPattern = """((?=.{6,})(?=.*[A-Z])(?=.*[a-z]))|((?=.{6,})(?=.*[0-9])(?=.*[a-z]))""".toRegex()

    //mediumstrong  8位数以上 数字 大小写字母
    private val mediumStrongPattern = """(?=.{8,})(?=.*[0-9])(?=.*[A-Z])(?=.*[a-z])""".toRegex()

    //strong        10位数以上 数字 大小写字母
    private val strongPattern = """(?=.{10,})(?=.*[0-9])(?=.*[A-Z])(?=.*[a-z])""".toRegex()

    //verystrong    10位数以上 数字 大小写字母 特殊字符
    private val veryStrongPattern = """(?=.{10,})(?=.*[!@#$%^&*])(?=.*[0-9])(?=.*[A-Z])(?=.*[a-z])""".toRegex()


    fun updatePasswordStrength(input: String?) {
        // Clears both fields' errors before rating, which is how the fragment implements
        // showPasswordMismatch.
        view.showPasswordMismatch()
        if (input == null) {
            view.showPasswordStrength(PasswordStrengthView.Strength.EMPTY)
            return
        }
        val password: String? = input
        // Patterns are tried strongest first and the first match wins. "Abcdef12" has 8 characters
        // with a digit, an upper and a lower letter, fails the 10-character tests and rates
        // MEDIUM_STRONG. "abc" matches only the any-character pattern and rates VERY_WEAK. An
        // empty string matches none and rates EMPTY.
        val strength = when {
            veryStrongPattern.containsMatchIn(password.orEmpty()) -> PasswordStrengthView.Strength.VERY_STRONG
            strongPattern.containsMatchIn(password.orEmpty()) -> PasswordStrengthView.Strength.STRONG
            mediumStrongPattern.containsMatchIn(password.orEmpty()) -> PasswordStrengthView.Strength.MEDIUM_STRONG
            mediumPattern.containsMatchIn(password.orEmpty()) -> PasswordStrengthView.Strength.MEDIUM
            weakPattern.containsMatchIn(password.orEmpty()) -> PasswordStrengthView.Strength.WEAK
            veryWeakPattern.containsMatchIn(password.orEmpty()) -> PasswordStrengthView.Strength.VERY_WEAK
            else -> PasswordStrengthView.Strength.EMPTY
        }
        view.showPasswordStrength(strength)
    }

    fun clearStrength() {
        view. showPasswordMismatch()
    }

    fun onBackClicked() {
        view.hideLoading()
    }

    fun submit() {
        if (!view.isPasswordConfirmed) return
        else
        {//先判断密码
            // valid is set only in onCreate's password-change branch.
            if (state.valid) {
                // In change mode, a password the repository accepts gets the same-as-old error;
                // any other password is stored.
                if (repository.isPasswordValid(view.passwordInput)) {
                    view.showBackupWarning()
                    return
                } else {
                    repository.storePassword(view.passwordInput)
                    view.showNextStep()
                }
            } else if (state.welcomeMode != WelcomeMode.RESTORE) {
                // The words are joined with ";" plus a trailing ";", so ["a","b"] becomes "a;b;";
                // null words pass null.
                if (Status.STATUS_OK == repository.createWallet(
                        view.passwordInput,
                        state.mnemonic?.joinToString(separator = ";", postfix = ";"),
                        state.welcomeMode ?: WelcomeMode.CREATE
                    )
                ) {
                    // If the arguments carry no words, nothing is shown after the wallet is
                    // created.
                    view.showMnemonicPage(
                        state.welcomeMode ?: WelcomeMode.CREATE,
                        view.passwordInput,
                        view.mnemonic ?: return
                    )
                } else {
                    view.showSnackBar(Status.STATUS_ERROR)
                }
            } else {  //恢复钱包，如果是密码页面，跳转到选择助记词界面
                val s = view.passwordInput
                val mnemonic = view.mnemonic ?: return
                view.showWords(s, mnemonic)
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // isPasswordEmpty reads the passChangeMode argument; in that mode the mnemonic and mode
        // arguments are not read.
        if (view.isPasswordEmpty) {
            state.valid = true
            state.welcomeMode = WelcomeMode.CHANGE_PASS
        } else {
            state.mnemonic = view.mnemonic
            state.welcomeMode = view.welcomeMode
        }
    }

    override fun onViewCreated() {
        super.onViewCreated()
        // With no mode, the description text is left as it is.
        view.showWelcomeMode(state.valid, state.welcomeMode ?: return)
    }


    fun onCancelClicked() {
        view.showConfirmError()
    }
}
