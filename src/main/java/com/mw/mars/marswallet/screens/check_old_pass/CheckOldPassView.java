/*
 * Declares what the old-password screen offers its presenter: reading and validating input,
 * showing an error, moving on and hiding the keyboard.
 */
package com.mw.mars.marswallet.screens.check_old_pass;

import com.mw.mars.marswallet.base_screen.MvpView;

public interface CheckOldPassView extends MvpView {

    void showPasswordError();

    String getPassword();

    boolean isPasswordValid();

    void navigateNext();

    void hideKeyboard();

    void init();
}
