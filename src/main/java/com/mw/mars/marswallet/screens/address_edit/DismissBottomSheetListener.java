/*
 * Click listener for address edit that dismisses its bottom sheet dialog on any click, behaving
 * like the add-contact listener of the same name.
 */
package com.mw.mars.marswallet.screens.address_edit;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

final class DismissBottomSheetListener implements View.OnClickListener {
    @Override
    public final void onClick(View it) {
        this.dialog.dismiss();
    }

    DismissBottomSheetListener(BottomSheetDialog bottomSheetDialog) {
        this.dialog = bottomSheetDialog;
    }

    final BottomSheetDialog dialog;
}
