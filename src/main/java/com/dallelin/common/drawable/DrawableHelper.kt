package com.dallelin.common.drawable

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

/** Drawables loaded, sized and tinted for code (compound drawables, spans). */
object DrawableHelper {
    fun getDrawable(context: Context, resId: Int): Drawable? = ContextCompat.getDrawable(context, resId)

    /** The drawable with the given bounds, ready for setCompoundDrawables. */
    fun getSizedDrawable(context: Context, resId: Int, width: Int, height: Int): Drawable? =
        getDrawable(context, resId)?.also { setBounds(it, width, height) }

    fun setBounds(drawable: Drawable?, width: Int, height: Int) {
        drawable?.setBounds(0, 0, width, height)
    }

    /** A tinted copy; the drawable's other users keep their colour. */
    fun tint(drawable: Drawable?, color: Int): Drawable? =
        drawable?.let { DrawableCompat.wrap(it.mutate()).apply { DrawableCompat.setTint(this, color) } }
}
