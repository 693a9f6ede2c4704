/*
 * Declares the presenter's four entry points: two button clicks, the call that fills the grids,
 * and the result of checking the picked words.
 */
package com.mw.mars.marswallet.screens.welcome_screen.welcome_confirm;

import com.mw.mars.marswallet.base_screen.MvpPresenter;

/**
 * Presenter contract of the seed confirmation screen.
 */
public interface WelcomeConfirmContract extends MvpPresenter<WelcomeConfirmView> {
    void onNextClicked();

    void onBackClicked();

    void showPhrases();

    void onPhraseValidated(boolean valid);
}
