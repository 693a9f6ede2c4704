/*
 * Shows the node state as a tinted dot and a lowercase label in a horizontal row built in code.
 * The row starts in the offline look, and each configStatus call rewrites both the text and the
 * dot colour from the node status alone.
 */
package com.mw.mars.marswallet.core.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.mw.mars.marswallet.core.entities.OnTxStatusData
import com.mw.mars.marswallet.core.helpers.NodeStatus
import com.mw.mars.marswallet.mainnet.R

/** The node's state under the toolbar: a dot and "online", "offline" or "updating". */
class MarsOnlineStatus @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val dot = View(context)
    val status = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        // The dot is 8 dp square, for example 24 px at density 3, and its end margin equals its
        // size.
        val dotSize = (8 * resources.displayMetrics.density).toInt()
        addView(dot, LayoutParams(dotSize, dotSize).apply { marginEnd = dotSize })
        addView(status)
        status.textSize = 12f
        configStatus(NodeStatus.OFFLINE, null)
    }

    fun setShow(show: Boolean) {
        visibility = if (show) View.VISIBLE else View.GONE
    }

    /** Shows the node's state; the transaction events (data) do not change it. */
    fun configStatus(nodeStatus: NodeStatus?, data: OnTxStatusData?) {
        // A null status falls into the offline case.
        val (text, color) = when (nodeStatus) {
            NodeStatus.ONLINE -> R.string.online to R.color.status_online
            NodeStatus.UPDATING -> R.string.updating to R.color.status_updating
            else -> R.string.offline to R.color.status_offline
        }
        status.text = context.getString(text).lowercase()
        dot.setBackgroundResource(R.drawable.status_dot)
        // mutate keeps this tint on this view's drawable rather than on state shared with other
        // drawables from the same resource.
        dot.background.mutate().setTint(ContextCompat.getColor(context, color))
    }
}
