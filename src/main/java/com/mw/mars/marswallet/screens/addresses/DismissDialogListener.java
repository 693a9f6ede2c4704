/*
 * Click listener that closes the AlertDialog it was built with.
 */
package com.mw.mars.marswallet.screens.addresses;

import android.app.AlertDialog;
import android.view.View;

final class DismissDialogListener
    implements View.OnClickListener
{
	DismissDialogListener(AlertDialog dialog) { this.dialog = dialog; }

	@Override
	public final void onClick(View view)
	{
		dialog.dismiss();
	}

	final AlertDialog
			dialog;
}
