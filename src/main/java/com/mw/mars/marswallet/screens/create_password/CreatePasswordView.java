/*
 * View contract for the create-password screen: it reads back the password input, mnemonic and
 * WelcomeMode, reports whether the password is empty or confirmed, shows strength, warnings and
 * errors, and moves on through showNextStep, showMnemonicPage or showWords.
 */
package com.mw.mars.marswallet.screens.create_password;

import com.mw.mars.marswallet.base_screen.MvpView;
import com.mw.mars.marswallet.core.helpers.WelcomeMode;
import com.mw.mars.marswallet.core.views.PasswordStrengthView;

public interface CreatePasswordView extends MvpView {

    void showMnemonicPage(WelcomeMode welcomeMode, String password, String[] mnemonic);

    void showPasswordStrength(PasswordStrengthView.Strength strength);

    void showWelcomeMode(boolean enabled, WelcomeMode welcomeMode);

    void showWords(String password, String[] words);

    String[] getMnemonic();

    String getPasswordInput();

    void showPasswordMismatch();

    void showConfirmError();

    void hideLoading();

    boolean isPasswordConfirmed();

    boolean isPasswordEmpty();

    void showNextStep();

    void showBackupWarning();

    WelcomeMode getWelcomeMode();
}
