package com.mw.mars.marswallet.core.views.ac_process_dialog

import android.app.Dialog
import android.content.Context

/** A progress dialog sized from the screen. */
abstract class BaseProgressDialog(context: Context, theme: Int) : Dialog(context, theme) {
    /** The screen's shorter side, in pixels. */
    protected fun getScreenSize(context: Context): Int =
        context.resources.displayMetrics.let { minOf(it.widthPixels, it.heightPixels) }
}
