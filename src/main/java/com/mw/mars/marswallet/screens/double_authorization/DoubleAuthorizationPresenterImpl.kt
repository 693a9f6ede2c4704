/*
 * Turns each submit into an outcome: blank password, wrong password, or a correct password
 * followed by a fingerprint prompt when the sensor is READY, else immediate success. Success from
 * the fingerprint dialog returns through onVerificationSucceeded to the same navigateBack. Sensor
 * readiness is checked once on view creation to adjust the text, and again on each correct submit.
 */
package com.mw.mars.marswallet.screens.double_authorization

import android.content.Context
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.core.helpers.FingerprintKeyHelper
import com.mw.mars.marswallet.core.helpers.FingerprintManager

/**
 * 二次授权 Presenter
 * 处理密码验证和指纹验证逻辑
 */
class DoubleAuthorizationPresenterImpl(
    view: DoubleAuthorizationView,
    repository: DoubleAuthorizationRepository2
) : BasePresenter<DoubleAuthorizationView, DoubleAuthorizationRepository2>(view, repository), DoubleAuthorizationPresenter {

    override fun onPasswordChanged() {
        view.showPasswordError()
    }

    override fun onNextClicked() {
        val pass = view.getPassword()
        when {
            // Checked first, so checkPassword never runs for empty or whitespace-only input.
            pass.isBlank() -> {
                view.hideLoading()
            }
            // Called once per click; a false result falls through to the incorrect-password
            // branch.
            repository.checkPassword(pass) -> {
                // 密码正确
                // 检查设备是否支持指纹且用户已配置
                if (isFingerprintReady()) {
                    // 支持指纹，弹出指纹验证对话框
                    view.showFingerprintPrompt()
                } else {
                    // 不支持指纹或未配置，直接通过
                    view.navigateBack()
                }
            }
            else -> view.showLoading()
        }
    }

    override fun onVerificationSucceeded() {
        view.navigateBack()
    }

    override fun onViewCreated() {
        super.onViewCreated()
        val isFingerprintReady = isFingerprintReady()
        view.setButtonEnabled(isFingerprintReady)
    }

    // 判断设备是否支持指纹且用户已配置
    private fun isFingerprintReady(): Boolean {
        // A null context counts as not ready, so the password alone then completes verification.
        val context: Context? = view.getContext()
        return context != null && FingerprintManager.SensorState.READY == FingerprintKeyHelper.getSensorState(context)
    }

}
