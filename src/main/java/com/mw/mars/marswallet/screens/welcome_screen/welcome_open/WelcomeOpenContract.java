/*
 * Presenter contract for the open-wallet screen: closing, restoring databases, fingerprint or
 * password unlock, loading state, opening the wallet and clearing errors.
 */
package com.mw.mars.marswallet.screens.welcome_screen.welcome_open;

import com.mw.mars.marswallet.base_screen.MvpPresenter;

public interface WelcomeOpenContract extends MvpPresenter<WelcomeOpenView> {
    void onClose();

    void restoreDatabases();

    void onRestoreFinished();

    void showFingerprintPrompt();

    void showLoading();

    void onFingerprintSucceeded();

    void showPasswordInput();

    void onOpenWallet();

    void resetError();
}
