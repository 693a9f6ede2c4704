/*
 * Fades last 200 ms, and each path leaves alpha back at 1 so only visibility carries the state.
 */
package com.dallelin.common.utils

import android.view.View

/** Shows or hides views, with a short fade when animated. */
object ViewUtils {
    fun setVisibility(view: View?, visibility: Int, animate: Boolean) {
        view ?: return
        // Cancelling drops a pending hide's end action, so it cannot undo this call.
        view.animate().cancel()
        if (!animate || view.visibility == visibility) {
            view.visibility = visibility
            view.alpha = 1f
            return
        }
        if (visibility == View.VISIBLE) {
            view.alpha = 0f
            view.visibility = View.VISIBLE
            view.animate().alpha(1f).setDuration(200).start()
        } else {
            // Visibility changes only after the fade-out, so the view stays visible while fading.
            view.animate().alpha(0f).setDuration(200).withEndAction {
                view.visibility = visibility
                view.alpha = 1f
            }.start()
        }
    }
}
