/*
 * ViewHolder that caches child views by id and offers chainable setters for text and images on
 * them.
 */
package com.dallelin.ui.recycler

import android.graphics.drawable.Drawable
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView

open class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
    private val views = SparseArray<View>()

    @Suppress("UNCHECKED_CAST")
    fun <T: View> findView(id: Int): T = (views[id] ?: view.findViewById<T>(id).apply {
        views.put(id, this)
    }) as T

    //set text
    fun setText2(id: Int, text: CharSequence?) = apply { findView<TextView>(id).text = text }
    fun setTextResource(id: Int, @StringRes textResId: Int)  = apply { findView<TextView>(id).setText(textResId) }

    //set image
    fun setImageResource2(id: Int, @DrawableRes resId: Int) = apply { findView<ImageView>(id).setImageResource(resId) }
    fun setImageDrawable2(id: Int, drawable: Drawable?) = apply { findView<ImageView>(id).setImageDrawable(drawable) }


    /**
     * Called from onCreateViewHolder with the view type; it does nothing here.
     */
    fun bindPosition(type: Int) {}
}
