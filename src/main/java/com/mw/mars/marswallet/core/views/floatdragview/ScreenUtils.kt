/*
 * Reads the current display width and height in pixels from the context's resource display
 * metrics.
 */
package com.mw.mars.marswallet.core.views.floatdragview

import android.content.Context

object ScreenUtils {
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}
