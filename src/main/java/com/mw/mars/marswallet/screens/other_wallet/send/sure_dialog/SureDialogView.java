/*
 * View contract for the confirmation dialog: show progress while confirming, or cancel it.
 */
package com.mw.mars.marswallet.screens.other_wallet.send.sure_dialog;

import com.mw.mars.marswallet.base_screen.MvpView;

public interface SureDialogView extends MvpView {

    void showConfirmProgress();

    void cancel();
}
