/*
 * Asks for the current password. Edits clear the field error through the presenter, and the Go key
 * or the next button calls submitPassword, which reads back this view's getPassword,
 * isPasswordValid, navigateNext and hideKeyboard. The callback and embedded flag sit in the
 * companion, so every instance shares them, and they must be set before navigateNext runs.
 */
package com.mw.mars.marswallet.screens.check_old_pass

import android.text.Editable
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import androidx.navigation.fragment.findNavController
import com.mw.mars.marswallet.base_screen.BaseFragment
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.base_screen.MvpRepository
import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.core.text.TextChangeWatcher
import com.mw.mars.marswallet.mainnet.R
import com.dallelin.common.drawable.KeyboardUtils
import kotlinx.android.synthetic.main.fragment_check_old_pass.*

class CheckOldPassFragment : BaseFragment<CheckOldPassPresenterImpl>(), CheckOldPassView {

    // These companion fields outlive any one fragment, and the last setter call wins.
    companion object {
        private var successCallback: (() -> Unit)? = null
        private var embedded: Boolean = false

        fun setSuccessCallback(callback: (() -> Unit)?) {
            successCallback = callback
        }

        // The tag is not kept.
        fun setTag(tag: String?) {
        }

        fun setEmbedded(isEmbedded: Boolean) {
            embedded = isEmbedded
        }
    }

    // This is set only on the embedded success path, so that onCreateAnimation then plays the
    // slide-out exit.
    private var slideOutEnabled: Boolean = false

    // Each edit makes the presenter clear the field error, so a message lasts only until the next
    // keystroke.
    private val passwordWatcher = object : TextChangeWatcher {
        override fun afterTextChanged(s: Editable?) {
            presenter?.onPasswordChanged(s?.toString())
        }
    }

    override fun init() = Unit

    override fun onControllerGetContentLayoutId() = R.layout.fragment_check_old_pass

    override fun getTitleText() = getString(R.string.authentication)

    override fun getPassword(): String = pass.text.toString()

    // This turns the field's error display off, clearing any earlier message.
    override fun showPasswordError() {
        pass_text_input.isErrorEnabled = false
    }


    // The old error is cleared first. Null or blank text sets the empty-password message and
    // returns true, and any other text returns false. For example, "   " gives true, and the
    // presenter then skips the repository check.
    override fun isPasswordValid(): Boolean {
        showPasswordError()
        return if (pass.text.isNullOrBlank()) {
            pass_text_input.error = getString(R.string.password_can_not_be_empty)
            true
        } else {
            false
        }
    }

    // When embedded, the callback runs and the fragment stays put. Otherwise the callback runs
    // first, then the back stack is popped.
    override fun navigateNext() {
        if (embedded) {
            slideOutEnabled = true
            successCallback?.invoke()
        } else {
            successCallback?.invoke()
            findNavController().popBackStack()
        }
    }

    // This shows the incorrect-password message on the field.
    override fun hideKeyboard() {
        pass_text_input.error = getString(R.string.current_password_is_incorrect)
    }

    override fun addListeners() {
        pass.addTextChangedListener(passwordWatcher)
        // This returns true for every action, so the action is consumed even when it isn't Go.
        pass.setOnEditorActionListener { textView, actionId, keyEvent ->
            if (actionId == EditorInfo.IME_ACTION_GO) {
                presenter?.submitPassword()
            }
            true
        }
        btnNext.setOnClickListener {
            presenter?.submitPassword()
        }
    }

    override fun clearListeners() {
        pass.removeTextChangedListener(passwordWatcher)
        pass.setOnEditorActionListener(null)
        btnNext.setOnClickListener(null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        return if (slideOutEnabled && !enter) {
            AnimationUtils.loadAnimation(context, R.anim.slide_out_left)
        } else {
            super.onCreateAnimation(transit, enter, nextAnim)
        }
    }

    // This clears the shared callback, so later instances get none until setSuccessCallback is
    // called again.
    override fun onDestroy() {
        successCallback = null
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        KeyboardUtils.showKeyboardDelayed(pass)
    }

    override fun initPresenter(): BasePresenter<out MvpView, out MvpRepository> {
        return CheckOldPassPresenterImpl(
            this,
            CheckOldPassRepositoryImpl()
        )
    }
}
