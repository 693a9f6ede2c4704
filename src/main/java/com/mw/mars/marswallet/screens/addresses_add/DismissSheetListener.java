/*
 * Click listener that dismisses the BottomSheetDialog passed to its constructor, whichever view
 * was clicked.
 */
package com.mw.mars.marswallet.screens.addresses_add;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

final class DismissSheetListener
    implements View.OnClickListener
{
	DismissSheetListener(BottomSheetDialog dialog) { this.dialog = dialog; }

	@Override
	public final void onClick(View view)
	{
		dialog.dismiss();
	}

	final BottomSheetDialog
			dialog;
}
