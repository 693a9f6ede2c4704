/*
 * Spaces grid items by taking each item's column as its adapter position modulo spanCount, which
 * assumes every item takes exactly one span.
 */
package com.dallelin.ui.recycler.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingItemDecoration(private val spanCount: Int,
                                private val spacing: Int,
                                private val topSpacing: Int,
                                private val includeEdge: Boolean) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position: Int = parent.getChildAdapterPosition(view)
        val column = position % spanCount
        if (includeEdge) {
            // Splits spacing so that every gap and both outer edges equal spacing; with spanCount
            // 3 and spacing 30, the columns get left/right 30/10, 20/20 and 10/30.
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount
            if (position < spanCount) {
                outRect.top = topSpacing
            }
            outRect.bottom = topSpacing
        } else {
            // The edges get nothing here: the same example gives 0/20, 10/10 and 20/0, which is
            // still 30 between columns.
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            if (position >= spanCount) {
                outRect.top = topSpacing
            }
        }
    }
}
