/*
 * Pins a copy of the nearest header at or above the first visible row to the top of a
 * RecyclerView, drawn in onDrawOver after the items. Each frame scans back from the first visible
 * position with isStickyHeader, binds a fresh holder for the found position and sizes it to the
 * RecyclerView's width. The copy is then pushed up as the next header arrives, or a 5dp shadow is
 * drawn under it. stickyPosition and headerHolder from that pass feed getHeaderPositionAt, which
 * the touch listener registered in init uses for hit testing.
 */
package com.dallelin.ui.recycler.decoration

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dallelin.ui.recycler.BaseRecyclerAdapter
import com.dallelin.ui.recycler.StickyRecyclerHeadersTouchListener
import com.dallelin.ui.recycler.ViewHolder
import org.jetbrains.anko.dip

open class StickHeaderDecoration<T>(private val recyclerView: RecyclerView,
                               private val adapter: BaseRecyclerAdapter<T>) : RecyclerView.ItemDecoration() {

    private var stickyListener: StickyStateListener? = null
    /**
     * A value of -1 means no header is pinned; init sets this before any draw.
     */
    private var stickyPosition = 0
    private var firstVisiblePosition = 0
    private var headerOffset = 0
    private var headerHolder: RecyclerView.ViewHolder? = null
    /**
     * The manager is captured once, so one set on the RecyclerView later is not seen here;
     * construction throws if none is set yet.
     */
    private val layoutManager: RecyclerView.LayoutManager = recyclerView.layoutManager ?: throw RuntimeException("please set manager")
    private val headerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    protected val stickHeaderInterface: StickHeaderInterface = adapter as? StickHeaderInterface
            ?: throw RuntimeException("please make your adapter implements StickHeaderInterface")

    private val headerTouchListener = StickyRecyclerHeadersTouchListener(recyclerView, adapter, this)

    init {
        recyclerView.addOnItemTouchListener(headerTouchListener)
        stickyPosition = -1
    }

    fun setStickyListener(listener: StickyStateListener?) {
        stickyListener = listener
    }

    /**
     * This throws until onDrawOver has pinned a header at least once, because headerHolder is only
     * assigned there.
     */
    fun getHeaderView(): View {
        return headerHolder!!.itemView
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        if (null == parent.getChildAt(0)) {
            stickyPosition = -1
            notifyStickyState(false)
            return
        }

        firstVisiblePosition = parent.getChildViewHolder(parent.getChildAt(0)).position

        // The list is scrolled to its very top, so nothing is pinned even if item 0 is a header.
        if (firstVisiblePosition == 0 && parent.getChildAt(firstVisiblePosition).top == 0) {
            notifyStickyState(false)
            stickyPosition = -1
            return
        }

        // find header position
        for (position in firstVisiblePosition downTo 0) {
            if (stickHeaderInterface.isStickyHeader(position)) { // find header position
                notifyStickyState(true)
                stickyPosition = position

                headerOffset = 0
                // When the row after the first visible one is a header, headerOffset becomes the
                // decorated top of the second attached child, clamped to 0 when negative.
                if (firstVisiblePosition + 1 < adapter.itemCount) {
                    if (stickHeaderInterface.isStickyHeader(firstVisiblePosition + 1)) {
                        headerOffset = if (layoutManager.getDecoratedTop(parent.getChildAt(1)) >= 0) layoutManager.getDecoratedTop(parent.getChildAt(1)) else 0
                    }
                }
                // A new holder is created and bound on every frame and is never added to the
                // RecyclerView; it is only measured, laid out and drawn onto the canvas.
                headerHolder = adapter.createViewHolder(parent, adapter.getItemViewType(position))
                adapter.bindViewHolder(headerHolder as ViewHolder, position)
                layoutHeaderView(headerHolder!!.itemView)
                c.save()
                // Only a partly arrived next header pushes the pinned one up: height 100 with
                // offset 60 translates by -40, so its bottom meets the incoming header's top.
                // Otherwise the shadow is drawn below it.
                if (headerOffset < headerHolder!!.itemView.measuredHeight && headerOffset > 0) {
                    c.translate(0f, headerOffset.toFloat() - headerHolder!!.itemView.measuredHeight)
                } else {
                    headerPaint.shader = LinearGradient(0f, headerHolder!!.itemView.measuredHeight.toFloat(), 0f, headerHolder!!.itemView.measuredHeight.toFloat() + recyclerView.context.dip(5), intArrayOf(0xffcccccc.toInt(), Color.TRANSPARENT), null, Shader.TileMode.CLAMP)
                    c.drawRect(0f, headerHolder!!.itemView.measuredHeight.toFloat(), headerHolder!!.itemView.measuredWidth.toFloat(), headerHolder!!.itemView.measuredHeight.toFloat() + recyclerView.context.dip(5), headerPaint)
                }
                headerHolder!!.itemView.draw(c)
                c.restore()
                return
            }
        }

        stickyPosition = -1
        notifyStickyState(false) // no header now
    }

    fun getHeaderPositionAt(x: Float, y: Float): Int {
        var position = -1
        // The hit box starts at the origin and uses the header's measured size; outside it, or
        // with no header pinned, the result is -1.
        if (stickyPosition != -1 && x > 0 && x < headerHolder!!.itemView.measuredWidth && y > 0) {
            if (y < headerHolder!!.itemView.measuredHeight) {
                position = stickyPosition
            }
        }
        return position
    }


    /**
     * Removes this decoration and the touch listener added in init, and drops the state listener.
     */
    fun detach() {
        recyclerView.removeItemDecoration(this)
        recyclerView.removeOnItemTouchListener(headerTouchListener)
        stickyListener = null
    }


    /**
     * This is called on every draw, so the listener receives repeated values, not only changes.
     */
    private fun notifyStickyState(isSticky: Boolean) {
        if (stickyListener != null) {
            stickyListener!!.onStickyStateChanged(isSticky)
        }
    }

    private fun layoutHeaderView(view: View) {
        val wSpec = View.MeasureSpec.makeMeasureSpec(recyclerView.width, View.MeasureSpec.EXACTLY)
        val hSpec: Int
        // A fixed positive height is measured exactly; MATCH_PARENT, WRAP_CONTENT and 0 are all
        // measured unconstrained.
        if (view.layoutParams.height > 0) {
            hSpec = View.MeasureSpec.makeMeasureSpec(view.layoutParams.height, View.MeasureSpec.EXACTLY)
        } else {
            hSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED)
        }
        view.measure(wSpec, hSpec)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }


    interface StickyStateListener {
        fun onStickyStateChanged(isSticky: Boolean)
    }

    interface StickHeaderInterface {
        fun isStickyHeader(position: Int): Boolean
    }
}
