/*
 * Presenter calls for the double authorization screen: password edits, the next button and a
 * verification success.
 */
package com.mw.mars.marswallet.screens.double_authorization;

import com.mw.mars.marswallet.base_screen.MvpPresenter;

public interface DoubleAuthorizationPresenter extends MvpPresenter<DoubleAuthorizationView> {
    void onPasswordChanged();

    void onNextClicked();

    void onVerificationSucceeded();
}
