package com.mw.mars.marswallet.screens.welcome_screen.welcome_restore;

import com.mw.mars.marswallet.base_screen.MvpPresenter;

/**
 * Presenter contract of the restore screen, bound to RestoreView.
 */
public interface RestorePresenter extends MvpPresenter<RestoreView> {
    void updateButtonState(boolean valid);

    void restoreInput();

    void onTextChanged(String text);

    void submitSeed(String seed);

    boolean isPhraseValid(String data);
}
