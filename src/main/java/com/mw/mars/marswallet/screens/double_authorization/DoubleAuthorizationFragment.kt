/*
 * Verifies the user with a password and then, when the device's fingerprint sensor is ready, a
 * fingerprint dialog, before running a caller-supplied success action. The fragment only forwards
 * typing, button taps and the keyboard GO action to the presenter; the presenter decides the
 * outcome and calls back into the view methods here. The success callback, description and title
 * sit in the companion object, so they are shared by every instance and must be set before the
 * screen is shown. On success, navigateBack raises a flag so that the exit animation slides out to
 * the left.
 */
package com.mw.mars.marswallet.screens.double_authorization

import android.os.Bundle
import android.text.Editable
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import com.mw.mars.marswallet.base_screen.BaseFragment
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.base_screen.MvpRepository
import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.core.text.TextChangeWatcher
import com.mw.mars.marswallet.mainnet.R
import com.mw.mars.marswallet.screens.fingerprint_dialog.FingerprintDialog
import com.dallelin.common.utils.ViewUtils
import com.dallelin.common.drawable.KeyboardUtils
import kotlinx.android.synthetic.main.fragment_double_authorization.*

/**
 * 二次授权界面
 * 密码验证 + 指纹验证（如果设备支持）
 */
class DoubleAuthorizationFragment : BaseFragment<DoubleAuthorizationPresenterImpl>(), DoubleAuthorizationView {

    // Static state: it outlives any single fragment instance, and a new instance reads whatever
    // was last set.
    companion object {
        // 成功回调
        private var successCallback: (Fragment.() -> Unit)? = null
        
        // 设置成功回调
        fun setSuccessCallback(callback: (Fragment.() -> Unit)?) {
            successCallback = callback
        }
        
        // 验证描述文字
        private var verificationDescription: String? = null
        
        fun setVerificationDescription(description: String?) {
            verificationDescription = description
        }
        
        // 标题文字
        private var titleText: String? = null
        
        fun setTitleText(text: String?) {
            titleText = text
        }
    }

    override fun onControllerGetContentLayoutId(): Int {
        return R.layout.fragment_double_authorization
    }

    override fun initPresenter(): BasePresenter<out MvpView, out MvpRepository> {
        return DoubleAuthorizationPresenterImpl(this, DoubleAuthorizationRepository())
    }

    override fun getTitleText(): String? {
        return titleText
    }

    // 标记密码验证是否已通过，用于控制退出动画
    private var passwordVerified = false

    // The synthetic view and the companion string share the name verificationDescription, so the
    // view is reached through this and the text through Companion.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 设置描述文字
        this.verificationDescription.text = Companion.verificationDescription
    }


    // The presenter calls this once, from onViewCreated, with the fingerprint readiness; when
    // false the title keeps its layout text.
    override fun setButtonEnabled(enabled: Boolean) {
        // 指纹可用时显示描述文字，否则隐藏
        if (enabled) {
            ViewUtils.setVisibility(this.verificationDescription, View.VISIBLE, false)
        } else {
            ViewUtils.setVisibility(this.verificationDescription, View.GONE, false)
        }
        if(enabled) {
            enterPasswordTitle.text = getString(R.string.owner_key_verification_title_with_finger)
        }
    }

    // Null text becomes an empty string, so the presenter's blank check covers it.
    override fun getPassword(): String {
        return pass.text?.toString().orEmpty()
    }

    // Runs on every keystroke through the presenter, removing the message left by the previous
    // attempt.
    override fun showPasswordError() {
        pass_text_input.isErrorEnabled = false
    }

    // The presenter calls this when checkPassword returns false; it sets the incorrect-password
    // message.
    override fun showLoading() {
        pass_text_input.error = getString(R.string.current_password_is_incorrect)
    }

    // The presenter calls this for a blank password; it sets the empty-password message.
    override fun hideLoading() {
        pass_text_input.error = getString(R.string.password_can_not_be_empty)
    }

    // The other three callbacks do nothing, so the user stays on this screen and must tap next
    // again to retry.
    override fun showFingerprintPrompt() {
        // 密码正确后弹出指纹对话框，只有第一个回调会继续验证流程
        FingerprintDialog.newInstance(
                {
                    presenter?.onVerificationSucceeded()

                },
                {},
                {},
                {}
        ).show(activity?.supportFragmentManager!!, FingerprintDialog.getTag())
    }

    // The flag is set before the callback runs, so a callback that removes this fragment already
    // gets the slide-out animation.
    override fun navigateBack() {
        // 标记密码验证已通过，下次退出时播放动画
        passwordVerified = true
        // 触发成功回调
        successCallback?.invoke(this)
    }

    // Example: flag true and enter false loads slide_out_left; enter true, or no verified
    // password, falls back to the default.
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        // 密码验证通过后，播放后退动画（退出方向）
        // 当 passwordVerified 为 true 且 enter 为 false 时，表示正在退出当前 Fragment
        if (passwordVerified && !enter) {
            return AnimationUtils.loadAnimation(context, R.anim.slide_out_left)
        }
        return super.onCreateAnimation(transit, enter, nextAnim)
    }

    override fun addListeners() {
        btnNext.setOnClickListener { presenter?.onNextClicked() }
        pass.addTextChangedListener(textWatcher)
        // Returns true for every action, so all editor actions are consumed, but only GO submits.
        pass.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_GO) {
                presenter?.onNextClicked()
            }
            true
        }
    }

    // Removal needs the same textWatcher instance that addListeners registered.
    override fun clearListeners() {
        btnNext.setOnClickListener(null)
        pass.removeTextChangedListener(textWatcher)
        pass.setOnEditorActionListener(null)
    }
    override fun onResume() {
        super.onResume()
        // Runs on each resume, so the keyboard returns for the password field after the
        // fingerprint dialog or backgrounding.
        KeyboardUtils.showKeyboardDelayed(pass)
    }

    // Only the callback is cleared, and not on a configuration change: it runs on the screen shown
    // then. The description and title stay set for the next instance.
    override fun onDestroy() {
        // 清理回调
        if (activity?.isChangingConfigurations != true) {
            successCallback = null
        }
        super.onDestroy()
    }

    private val textWatcher = object : TextChangeWatcher {
        override fun afterTextChanged(s: Editable?) {
            presenter?.onPasswordChanged()
        }
    }
}
