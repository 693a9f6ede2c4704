/*
 * View contract for the double authorization screen: loading state, button enabling, a fingerprint
 * prompt, a password error, going back and reading the password.
 */
package com.mw.mars.marswallet.screens.double_authorization;

import com.mw.mars.marswallet.base_screen.MvpView;

public interface DoubleAuthorizationView extends MvpView {
    void hideLoading();

    void setButtonEnabled(boolean enabled);

    void showFingerprintPrompt();

    void showLoading();

    void showPasswordError();

    void navigateBack();

    String getPassword();
}
