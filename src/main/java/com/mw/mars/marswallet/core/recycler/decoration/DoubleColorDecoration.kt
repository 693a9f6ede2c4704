/*
 * Paints alternating background stripes behind the rows of a vertical RecyclerView. Two
 * ColorDrawables are built once from the even and odd colors. onDraw runs before the items are
 * drawn and picks one of them for each visible child by the parity of its adapter position. It
 * stretches that drawable across the padded width, between the child's top and bottom. swapColors
 * exchanges which color goes with even positions.
 */
package com.mw.mars.marswallet.core.recycler.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mw.mars.marswallet.mainnet.R

/**
 * 隔行换色的分割线
 */
class DoubleColorDecoration(
    context: Context,
    private val orientation: Int = LinearLayoutManager.VERTICAL,
    evenColor: Int = ContextCompat.getColor(context, R.color.bg_gray),
    oddColor: Int = ContextCompat.getColor(context, R.color.qsWhite),
    private val swapColors: Boolean = false
) : RecyclerView.ItemDecoration() {
    /**
     * Shared across all rows; only the bounds change before each draw.
     */
    private val evenDrawable: Drawable = ColorDrawable(evenColor)
    private val oddDrawable: Drawable = ColorDrawable(oddColor)
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        // Any other orientation draws nothing.
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Stripes stop at the list's horizontal padding on both sides.
            val left = parent.paddingLeft
            val right = parent.width - parent.paddingRight

            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)
                val viewHolder = parent.getChildViewHolder(child)
                // Positions 0, 2, 4 get the even color unless swapColors is set, and position 3
                // gets the odd one. A holder without a position reports -1, and -1 % 2 is -1 in
                // Kotlin, so it takes the odd branch.
                if (viewHolder.adapterPosition % 2 == 0) {
                    //首项（偶数）
                    if (!swapColors) {
                        // The child's top and bottom bound the stripe, so item margins are left
                        // unpainted.
                        evenDrawable.setBounds(left, child.top, right, child.bottom)
                        evenDrawable.draw(c)
                    } else {
                        oddDrawable.setBounds(left, child.top, right, child.bottom)
                        oddDrawable.draw(c)
                    }
                } else {
                    //其余项（奇数）
                    if (!swapColors) {
                        oddDrawable.setBounds(left, child.top, right, child.bottom)
                        oddDrawable.draw(c)
                    } else {
                        evenDrawable.setBounds(left, child.top, right, child.bottom)
                        evenDrawable.draw(c)
                    }
                }
            }
        }
    }

}
