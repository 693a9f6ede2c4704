/*
 * Frame layout that shows one snack bar at a time, replacing any bar already shown. show records
 * the message and callbacks in currentInfo, inflates the bar layout into this view and schedules a
 * CountdownTask on a Timer every tickInterval. A bar with an undo callback lasts 5000 ms and shows
 * a countdown and an undo button; any other bar lasts 1500 ms. dismiss and undo each run their
 * callback and then reset, which cancels the timer, clears currentInfo and removes the bar.
 */
package com.mw.mars.marswallet.core.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.mw.mars.marswallet.core.utils.FadeAnimUtils
import com.mw.mars.marswallet.mainnet.R
import java.util.Timer
import kotlin.math.ceil

class SnackBarsView : FrameLayout {
    /**
     * The message and callbacks of the bar now showing, kept so dismiss or undo can call back
     * after show returns.
     */
    data class SnackBarInfo(
        val message: CharSequence,
        val onDismiss: (() -> Unit)?,
        val onUndo: (() -> Unit)?
    )

    private val undoDuration = 5000L
    private val shortDuration = 1500L
    var currentInfo: SnackBarInfo? = null
    private var timer: Timer? = null
    /**
     * Set to the full duration when each bar's timer starts.
     */
    var timeLeft: Long = 0L
    val tickInterval: Long = 100L
    var snackView: View? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * No callback runs here, so a bar ended by detaching never calls onDismiss.
     */
    private fun reset() {
        timer?.cancel()
        timer = null
        currentInfo = null
        removeAllViews()
    }

    fun show(message: CharSequence, onDismiss: (() -> Unit)?, onUndo: (() -> Unit)?) {
        // Ending the previous bar first runs its onDismiss and stops its timer before currentInfo
        // is replaced.
        dismiss()
        currentInfo = SnackBarInfo(message = message, onDismiss = onDismiss, onUndo = onUndo)
        // Given a root, inflate returns that root, so snackLayout is this view itself, and the
        // fade and click listener apply to the whole container.
        val snackLayout = LayoutInflater.from(context).inflate(R.layout.snackbar_layout, this)
        FadeAnimUtils.fade(snackLayout, 0f, 1f, null)
        // Consumes taps so they do not reach the views underneath.
        snackLayout.setOnClickListener(NoOpClickListener)
        snackLayout.findViewById<TextView>(R.id.contentText).text = message
        var duration: Long = shortDuration
        if (onUndo != null) {
            duration = undoDuration
            snackLayout.findViewById<View>(R.id.group_time).visibility = VISIBLE
            snackLayout.findViewById<TextView>(R.id.contentText).gravity = Gravity.LEFT
            snackLayout.findViewById<View>(R.id.btnUndo).visibility = VISIBLE
            snackLayout.findViewById<View>(R.id.btnUndo).setOnClickListener { undo() }
            // For example, 5000 ms shows "5".
            snackLayout.findViewById<TextView>(R.id.undoTime).text = formatSeconds(duration)
            // Max and progress both use milliseconds, so the bar starts full at 5000.
            snackLayout.findViewById<ProgressBar>(R.id.progressTimer).max = duration.toInt()
            snackLayout.findViewById<ProgressBar>(R.id.progressTimer).progress = duration.toInt()
        } else {
            snackLayout.findViewById<View>(R.id.group_time).visibility = GONE
            snackLayout.findViewById<TextView>(R.id.contentText).gravity = Gravity.CENTER
        }
        startTimer(duration)
        snackView = snackLayout
    }

    /** The countdown posts to this view's handler, which it has only while attached: a bar left showing ends here. */
    override fun onDetachedFromWindow() {
        reset()
        super.onDetachedFromWindow()
    }

    fun undo() {
        // Only onUndo runs; onDismiss is not called when the bar is undone.
        currentInfo?.onUndo?.invoke()
        reset()
    }

    private fun startTimer(duration: Long) {
        timeLeft = duration
        timer = Timer()
        timer?.schedule(CountdownTask(this, duration), 0, tickInterval)
    }

    fun dismiss() {
        FadeAnimUtils.fade(this, 1f, 0f, null)
        // The callback must run before reset clears currentInfo, or it would be lost.
        currentInfo?.onDismiss?.invoke()
        reset()
    }

    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View?) { }
    }

    fun formatSeconds(duration: Long): String {
        // Rounds up to whole seconds: 1500 gives 2, 4001 gives 5, and 0 gives 0.
        return ceil(duration.toDouble() / 1000).toInt().toString()
    }
}
