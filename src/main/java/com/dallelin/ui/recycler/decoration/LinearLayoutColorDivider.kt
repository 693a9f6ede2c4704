/*
 * Draws solid-colour dividers between the items of a LinearLayoutManager list. getItemOffsets
 * reserves dividerSize pixels to the right of each item for LinearLayout.HORIZONTAL, or below it
 * for any other orientation value, and onDraw fills that space with one shared ColorDrawable
 * before the items are drawn. includeLast decides whether the last item also gets a divider. For
 * offsets, last means the last adapter position; for drawing, it means the last attached child.
 * margin shortens each divider at both ends.
 */
package com.dallelin.ui.recycler.decoration

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class LinearLayoutColorDivider(resources: Resources,
                               @ColorRes color: Int,
                               @DimenRes dimen: Int,
                               private val orientation: Int,
                               private val margin: Int,
                               private val includeLast: Boolean) : RecyclerView.ItemDecoration() {

    /**
     * The colour and size are resolved once here, and the drawable's bounds are reassigned for
     * every divider.
     */
    private val dividerDrawable: Drawable = ColorDrawable(resources.getColor(color))
    private val dividerSize = resources.getDimensionPixelSize(dimen)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        var itemCount: Int
        if (orientation == LinearLayout.HORIZONTAL) {
            itemCount = parent.adapter?.itemCount ?: return
            val layoutManager = parent.layoutManager
            if (layoutManager is LinearLayoutManager) {
                if (includeLast) {
                    outRect.set(0, 0, dividerSize, 0)
                } else if (layoutManager.getPosition(view) != --itemCount) {
                    outRect.set(0, 0, dividerSize, 0)
                }
            }
        } else {
            itemCount = parent.adapter?.itemCount ?: return
            val layoutManager = parent.layoutManager
            if (layoutManager is LinearLayoutManager) {
                if (includeLast) {
                    outRect.set(0, 0, 0, dividerSize)
                } else if (layoutManager.getPosition(view) != --itemCount) {
                    outRect.set(0, 0, 0, dividerSize)
                }
            }
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Without includeLast the last attached child is skipped, e.g. indices 0..3 of 5, and an
        // empty RecyclerView gives the empty range 0..-2.
        val itemCount = if (includeLast) parent.childCount else parent.childCount - 1
        if (orientation == LinearLayout.HORIZONTAL) {
            for (i in 0..itemCount - 1) {
                val child = parent.getChildAt(i)
                val params = child.layoutParams as RecyclerView.LayoutParams
                // This is a vertical strip dividerSize wide, starting at the child's right margin
                // and running between the parent's padded top and bottom, inset by margin.
                dividerDrawable.setBounds(child.right + params.rightMargin,
                        parent.paddingTop + margin,
                        child.right + params.rightMargin + dividerSize,
                        parent.height - parent.paddingBottom - margin)
                dividerDrawable.draw(c)
            }
        } else {
            for (i in 0..itemCount - 1) {
                val child = parent.getChildAt(i)
                val params = child.layoutParams as RecyclerView.LayoutParams
                dividerDrawable.setBounds(parent.paddingLeft + margin,
                        child.bottom + params.bottomMargin,
                        parent.width - parent.paddingRight - margin,
                        child.bottom + params.bottomMargin + dividerSize)
                dividerDrawable.draw(c)
            }
        }
    }
}
