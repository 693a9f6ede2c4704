/*
 * Click listener that dismisses the BottomSheetDialog passed to its constructor, whichever view it
 * is attached to.
 */
package com.mw.mars.marswallet.screens.other_wallet.send;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

final class SendDialogDismissListener implements View.OnClickListener {

    final BottomSheetDialog dialog;

    SendDialogDismissListener(BottomSheetDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
