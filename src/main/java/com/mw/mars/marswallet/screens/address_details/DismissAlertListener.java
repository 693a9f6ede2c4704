/*
 * Public click listener that dismisses the AlertDialog given at construction; the address-edit
 * screen reuses it.
 */
package com.mw.mars.marswallet.screens.address_details;

import android.app.AlertDialog;
import android.view.View;

public final class DismissAlertListener implements View.OnClickListener {
    @Override
    public final void onClick(View it) {
        this.dialog.dismiss();
    }

    public DismissAlertListener(AlertDialog alertDialog) {
        this.dialog = alertDialog;
    }

    final AlertDialog dialog;
}
