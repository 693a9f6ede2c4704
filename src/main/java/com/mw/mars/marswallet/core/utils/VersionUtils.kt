/*
 * Reads the installed package's version code through the deprecated integer field, hence the
 * suppressed warning.
 */
package com.mw.mars.marswallet.core.utils

import android.content.Context

object VersionUtils {
    /** The installed app's version code. */
    @Suppress("DEPRECATION")
    fun getVersionCode(context: Context): Int = context.packageManager.getPackageInfo(context.packageName, 0).versionCode
}
