package com.mw.mars.marswallet.screens.welcome_screen.restore_mode_choice;

import com.mw.mars.marswallet.base_screen.MvpPresenter;

/**
 * Presenter contract of the restore choice screen: a warning first, then the restore once it is confirmed.
 */
public interface RestoreModeChoiceContractPresenter extends MvpPresenter<RestoreModeChoiceView> {
    void showRestoreWarning(boolean isAutomaticRestore);

    void confirmRestore(boolean isAutomaticRestore);
}
