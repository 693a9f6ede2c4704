/*
 * View contract for the fingerprint dialog: start listening, show a fingerprint error or password
 * input, report an error text, cancel and init.
 */
package com.mw.mars.marswallet.screens.fingerprint_dialog;

import com.mw.mars.marswallet.base_screen.MvpView;

public interface FingerprintDialogView extends MvpView {

    void showFingerprintError();

    void showPasswordInput();

    void startFingerprintListening();

    void cancel();

    void error(String error);

    void init();
}
