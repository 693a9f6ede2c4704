package com.dallelin.common.drawable.statusbar

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager

/** The status bar of an activity: transparent, drawn over or not, with dark or light icons. */
object StatusBarHelper {
    /** A transparent status bar. */
    fun setTranslucent(activity: Activity) {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        activity.window.statusBarColor = Color.TRANSPARENT
    }

    /** Immersive: the content is laid out under the status bar. */
    fun setImmersive(activity: Activity, immersive: Boolean) {
        setUiFlag(activity, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE, immersive)
    }

    /** darkIcons: dark status bar icons, for a light background. */
    fun setStatusBarMode(activity: Activity, darkIcons: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setUiFlag(activity, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, darkIcons)
        }
    }

    private fun setUiFlag(activity: Activity, flag: Int, on: Boolean) {
        val decor = activity.window.decorView
        decor.systemUiVisibility = if (on) decor.systemUiVisibility or flag else decor.systemUiVisibility and flag.inv()
    }
}
