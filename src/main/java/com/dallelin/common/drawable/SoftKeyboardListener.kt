/*
 * Infers keyboard visibility on every layout pass from how much of the root view the visible
 * window frame leaves out, and reports only changes.
 */
package com.dallelin.common.drawable

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

class SoftKeyboardListener(val view: View, val callback: BooleanCallback?) : ViewTreeObserver.OnGlobalLayoutListener {
    private var keyboardShown = false
    private val visibleFrame: Rect = Rect()

    override fun onGlobalLayout() {
        view.getWindowVisibleDisplayFrame(visibleFrame)
        val heightDiff = view.rootView.height - visibleFrame.height()

        // the keyboard counts as shown once it hides more than 15% of the root view
        val isShown = heightDiff > view.rootView.height * 0.15

        // Only transitions pass: with a root of 2000 px and a frame of 1500 px, the diff of 500
        // exceeds 300, so shown is reported once.
        if (isShown == keyboardShown) return

        keyboardShown = isShown

        KeyboardUtils.visibilityChanges.onNext(isShown)

        callback?.onResult(isShown)

    }
}
