/*
 * Draws password strength as equal bars, one per Strength other than EMPTY. The first bars, as
 * many as the level's ordinal, take that level's colour and the rest take the divider colour.
 * Setting strength redraws the view.
 */
package com.mw.mars.marswallet.core.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.mw.mars.marswallet.mainnet.R

/** The strength of a new password as a row of bars: one more bar, and a warmer colour, per step. */
class PasswordStrengthView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    enum class Strength(val color: Int) {
        EMPTY(R.color.common_divider_color),
        VERY_WEAK(R.color.common_error_color),
        WEAK(R.color.common_error_color),
        MEDIUM(R.color.common_warn),
        MEDIUM_STRONG(R.color.common_warn),
        STRONG(R.color.status_online),
        VERY_STRONG(R.color.status_online)
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    var strength: Strength = Strength.EMPTY
        set(value) {
            field = value
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        // Seven Strength values minus EMPTY gives six bars.
        val bars = Strength.values().size - 1
        // Gaps are half the view height, so for width 300 and height 10 each bar is (300 - 5 * 5)
        // / 6 ≈ 45.8 px.
        val gap = height / 2f
        val barWidth = (width - gap * (bars - 1)) / bars
        for (i in 0 until bars) {
            // MEDIUM has ordinal 3, so bars 0 to 2 are coloured and bars 3 to 5 stay in the
            // divider colour; EMPTY colours none.
            paint.color = ContextCompat.getColor(context, if (i < strength.ordinal) strength.color else R.color.common_divider_color)
            val left = i * (barWidth + gap)
            canvas.drawRect(left, 0f, left + barWidth, height.toFloat(), paint)
        }
    }
}
