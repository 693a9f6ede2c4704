package com.dallelin.common.drawable

import android.content.Context
import com.dallelin.R

/** The look of the app's dialogs: their theme and their width (85% of the screen). */
object DialogThemeHelper {
    fun getDialogTheme(context: Context): Int = R.style.CommonDialogTheme

    fun getDialogWidth(context: Context): Int = (context.resources.displayMetrics.widthPixels * 0.85f).toInt()
}
