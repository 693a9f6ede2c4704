/*
 * Declares the presenter calls for the old-password check screen: text changes and submission.
 */
package com.mw.mars.marswallet.screens.check_old_pass;

import com.mw.mars.marswallet.base_screen.MvpPresenter;

public interface CheckOldPassPresenter extends MvpPresenter<CheckOldPassView> {
    void onPasswordChanged(String source);

    void submitPassword();
}
