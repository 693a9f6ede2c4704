package com.mw.mars.marswallet.screens.welcome_screen.restore_mode_choice;

import com.mw.mars.marswallet.base_screen.MvpView;

/**
 * The restore choice screen: the password and seed words it was opened with, its two warnings, and the way on to the
 * restore's progress.
 */
public interface RestoreModeChoiceView extends MvpView {
    String getPass();

    String[] getSeed();

    void showAutomaticRestoreWarning();

    void showNodeRestoreWarning();

    void openRestoreProgress(String pass, String[] seed);
}
