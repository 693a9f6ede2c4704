/*
 * Presenter contract for the send confirmation dialog, handling its cancel and confirm taps.
 */
package com.mw.mars.marswallet.screens.other_wallet.send.sure_dialog;

import com.mw.mars.marswallet.base_screen.MvpPresenter;

public interface SureDialogPresenter extends MvpPresenter<SureDialogView> {
    void onCancelClick();

    void onConfirmClick();
}
