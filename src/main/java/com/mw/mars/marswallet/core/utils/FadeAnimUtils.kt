package com.mw.mars.marswallet.core.utils

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View

/** Fades of a view's alpha. */
object FadeAnimUtils {
    private const val DURATION = 300L

    fun fade(view: View, from: Float, to: Float, listener: Animator.AnimatorListener?) {
        ObjectAnimator.ofFloat(view, View.ALPHA, from, to).setDuration(DURATION).apply {
            listener?.let { addListener(it) }
            start()
        }
    }

    /** A fade out and in again, repeated until cancelled (a "working" indicator). */
    fun createFadeAnimator(view: View, duration: Long): ObjectAnimator =
        ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0.2f).apply {
            this.duration = duration
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
        }
}
