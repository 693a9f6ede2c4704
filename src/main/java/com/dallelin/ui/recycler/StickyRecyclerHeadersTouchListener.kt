/*
 * Routes touches that land on a sticky header drawn by StickHeaderDecoration to the header view
 * and, on release, reports a click for the item at the header's position through the adapter's
 * item listener.
 */
package com.dallelin.ui.recycler

import android.view.MotionEvent
import android.view.SoundEffectConstants
import androidx.recyclerview.widget.RecyclerView
import com.dallelin.ui.recycler.decoration.StickHeaderDecoration

/*  Touch listener for the headers of a [StickHeaderDecoration]
 */
internal class StickyRecyclerHeadersTouchListener<T>(
    private val mRecyclerView: RecyclerView, private val mAdapter: BaseRecyclerAdapter<T>,
    private val mDecor: StickHeaderDecoration<*>) : RecyclerView.OnItemTouchListener {

    override fun onInterceptTouchEvent(view: RecyclerView, e: MotionEvent): Boolean {
        val position = mDecor.getHeaderPositionAt(e.x, e.y)
        // -1 means no header under the touch, so the event is left to the RecyclerView.
        if (position != -1) {
            mDecor.getHeaderView().dispatchTouchEvent(e)
            if (e.action == MotionEvent.ACTION_UP) {
                if (null != mAdapter.mOnRecyclerItemClickListener) {
                    mAdapter.mOnRecyclerItemClickListener?.onItemClick(mAdapter, mDecor.getHeaderView(), mAdapter.items[position], position)
                }
                mRecyclerView.playSoundEffect(SoundEffectConstants.CLICK)
            }
            // Claiming each event over a header sends the rest of the gesture to onTouchEvent,
            // which replays it through this same logic.
            return true
        }
        return false
    }

    override fun  onTouchEvent(rv: RecyclerView, e: MotionEvent) { onInterceptTouchEvent(rv, e) }
    override fun  onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

}
