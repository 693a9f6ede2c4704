package com.dallelin.ui.widget

import android.app.Dialog
import android.view.View

/** A callback a ListSelectDialog may be given. */
interface DialogCallback

/** Closes the dialog (its cancel button). */
class CancelClickListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) = dialog.dismiss()
}
