/*
 * Presenter calls for the fingerprint dialog: a typed password, a failed fingerprint read and
 * success.
 */
package com.mw.mars.marswallet.screens.fingerprint_dialog;

import com.mw.mars.marswallet.base_screen.MvpPresenter;

public interface FingerprintDialogPresenter extends MvpPresenter<FingerprintDialogView> {
    void onPasswordEntered(String password);

    void onFingerprintFailed();

    void onSuccess();
}
