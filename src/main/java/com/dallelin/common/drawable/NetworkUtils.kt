/*
 * Both checks go through activeType, which gives null when there is no active network or it is not
 * connected, so either check then returns false.
 */
package com.dallelin.common.drawable

import android.content.Context
import android.net.ConnectivityManager

/** The type of the active network connection. */
object NetworkUtils {
    private fun activeType(context: Context): Int? {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = manager.activeNetworkInfo ?: return null
        return if (info.isConnected) info.type else null
    }

    fun isWifi(context: Context): Boolean = activeType(context) == ConnectivityManager.TYPE_WIFI

    fun isMobile(context: Context): Boolean = activeType(context) == ConnectivityManager.TYPE_MOBILE
}
