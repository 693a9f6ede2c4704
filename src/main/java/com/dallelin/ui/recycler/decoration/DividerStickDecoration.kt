/*
 * Combines the sticky headers of the superclass with solid-colour dividers between list items.
 * getItemOffsets reserves dividerSize pixels to the right of each non-header item for
 * LinearLayout.HORIZONTAL, or below it for any other orientation value. onDraw paints one
 * ColorDrawable into that space before the items are drawn, and the inherited onDrawOver then
 * paints the pinned header on top. Header positions are found through the inherited
 * stickHeaderInterface and get neither space nor a divider.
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
import com.dallelin.ui.recycler.BaseRecyclerAdapter

class DividerStickDecoration<T>(recyclerView: RecyclerView,
                                adapter: BaseRecyclerAdapter<T>,
                                resources: Resources,
                                @ColorRes color: Int,
                                @DimenRes dimen: Int,
                                private val orientation: Int,
                                private val margin: Int,
                                private val includeLast: Boolean) : StickHeaderDecoration<T>(recyclerView, adapter) {

    /**
     * One drawable is shared by every divider; its bounds are reassigned before each draw call.
     */
    private val dividerDrawable: Drawable = ColorDrawable(resources.getColor(color))
    private val dividerSize = resources.getDimensionPixelSize(dimen)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        var itemCount: Int
        val layoutManager = parent.layoutManager
        // sticky header no divider
        if (stickHeaderInterface.isStickyHeader(parent.getChildLayoutPosition(view))) {
            // Returning after super leaves the default all-zero offsets from
            // RecyclerView.ItemDecoration, so a header gets no divider space.
            return
        }
        if (orientation == LinearLayout.HORIZONTAL) {
            itemCount = parent.adapter?.itemCount ?: return
            if (layoutManager is LinearLayoutManager) {
                if (includeLast) {
                    outRect.set(0, 0, dividerSize, 0)
                } else if (layoutManager.getPosition(view) != --itemCount) {
                    outRect.set(0, 0, dividerSize, 0)
                }
            }
        } else {
            itemCount = parent.adapter?.itemCount ?: return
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
        super.onDraw(c, parent, state)
        // This counts attached children, not adapter items: without includeLast the loop stops
        // before the last attached child, e.g. indices 0..3 of 5, and with no children the range
        // 0..-2 is empty.
        val itemCount = if (includeLast) parent.childCount else parent.childCount - 1
        if (orientation == LinearLayout.HORIZONTAL) {
            for (i in 0..itemCount - 1) {
                val child = parent.getChildAt(i)
                if (!stickHeaderInterface.isStickyHeader(parent.getChildLayoutPosition(child))) {
                    val params = child.layoutParams as RecyclerView.LayoutParams
                    // A strip dividerSize wide starts just past the child's right margin and runs
                    // between the parent's top and bottom padding, inset by margin at each end.
                    dividerDrawable.setBounds(child.right + params.rightMargin,
                            parent.paddingTop + margin,
                            child.right + params.rightMargin + dividerSize,
                            parent.height - parent.paddingBottom - margin)
                    dividerDrawable.draw(c)
                }
            }
        } else {
            for (i in 0..itemCount - 1) {
                val child = parent.getChildAt(i)
                if (!stickHeaderInterface.isStickyHeader(parent.getChildLayoutPosition(child))) {
                    val params = child.layoutParams as RecyclerView.LayoutParams
                    // A strip dividerSize tall sits under the child's bottom margin and spans the
                    // parent's left and right padding, inset by margin at each end.
                    dividerDrawable.setBounds(parent.paddingLeft + margin,
                            child.bottom + params.bottomMargin,
                            parent.width - parent.paddingRight - margin,
                            child.bottom + params.bottomMargin + dividerSize)
                    dividerDrawable.draw(c)
                }
            }
        }
    }
}
