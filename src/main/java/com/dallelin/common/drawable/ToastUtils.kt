/*
 * Shows styled messages through one shared Toast whose custom view is inflated once. Callers pack
 * text, a duration code and a style code into a Message and send it to a handler on the main
 * looper. The handler restyles the message view, sets the text and shows the toast, so views are
 * touched only on the main thread. Each message reuses the same Toast instead of creating another.
 */
package com.dallelin.common.drawable

import android.annotation.SuppressLint
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatDrawableManager
import androidx.core.content.ContextCompat

import com.dallelin.common.App
import com.dallelin.common.CommonColors
import com.dallelin.common.CommonLayouts
import com.dallelin.common.DrawableIds

import org.jetbrains.anko.dip

@SuppressLint("RestrictedApi")
object ToastUtils {
    private val toast : Toast = Toast.makeText(App.context, "", Toast.LENGTH_SHORT)
    private val errorIcon: Drawable = AppCompatDrawableManager.get().getDrawable(App.context, DrawableIds.common_svg_error)
    private val warningIcon: Drawable = AppCompatDrawableManager.get().getDrawable(App.context, DrawableIds.common_svg_warning)

    private val messageView: TextView

    private val handler: ToastHandler

    init {
        val toastView = LayoutInflater.from(App.context).inflate(CommonLayouts.common_toast_default, null)

        // setCompoundDrawables draws using the drawable's own bounds, so sizes are fixed here
        // once: 16dp for the error icon and 18dp for the warning icon.
        errorIcon.setBounds(0, 0, App.context.dip(16f), App.context.dip(16f))
        warningIcon.setBounds(0, 0, App.context.dip(18f), App.context.dip(18f))

        messageView = toastView.findViewById(android.R.id.message)

        toast.view = toastView

        handler = ToastHandler(App.context.mainLooper)
    }

    fun show(msg: String?) {
        postMessage(msg, Toast.LENGTH_SHORT)
    }

    /**
     * what carries the duration code and arg1 the style; show passes Toast.LENGTH_SHORT, which is
     * 0, and the default arg1 of 0 gives the plain default style.
     */
    fun postMessage(obj: String?, what: Int, arg1: Int = 0) {
        val obtain = Message.obtain()
        obtain.what = what
        obtain.arg1 = arg1
        obtain.obj = obj
        handler.sendMessage(obtain)
    }

    private class ToastHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            var color = CommonColors.common_toast_default

            // Cleared first so an icon from an earlier warning or error message does not stay on a
            // later plain one.
            messageView.setCompoundDrawables(null, null, null, null)

            // arg1 selects the style: 1 error, 2 success, 3 info, 4 warning
            when (msg.arg1) {
                4 -> {
                    color = CommonColors.common_warn
                    messageView.setCompoundDrawables(warningIcon, null, null, null)
                }
                1 -> {
                    color = CommonColors.common_error
                    messageView.setCompoundDrawables(errorIcon, null, null, null)
                }
                3 -> {
                    color = CommonColors.common_toast_info
                }
                2 -> {
                    color = CommonColors.common_toast_success
                }
            }

            // Any other what value leaves the duration the previous message set.
            when (msg.what) {
                0 -> toast.setDuration(Toast.LENGTH_SHORT)
                1 -> toast.setDuration(Toast.LENGTH_LONG)
            }

            messageView.background.setColorFilter(ContextCompat.getColor(App.context, color), PorterDuff.Mode.SRC_IN)

            // A null obj shows empty text.
            toast.setText(msg.obj as String? ?: "")

            toast.show()

        }
    }
}
