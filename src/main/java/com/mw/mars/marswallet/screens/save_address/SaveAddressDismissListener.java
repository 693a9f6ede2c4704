/*
 * Click listener bound to one BottomSheetDialog; any click it receives dismisses that dialog,
 * regardless of the clicked view.
 */
package com.mw.mars.marswallet.screens.save_address;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

final class SaveAddressDismissListener implements View.OnClickListener {

  final BottomSheetDialog dialog;

  @Override
  public final void onClick(View view) {
    dialog.dismiss();
  }

  SaveAddressDismissListener(BottomSheetDialog dialog) {
    this.dialog = dialog;
  }
}
