/*
 * Always reserves the fixed width, whatever the text's length, and never changes the font metrics,
 * so line height comes from the surrounding text. The setters only store values that the next draw
 * uses; an unset colour or size falls back to the paint passed to draw.
 */
package com.dallelin.common.locale.span

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ReplacementSpan
import androidx.core.content.ContextCompat

/** Text drawn as a badge: a width x height background with the text centred on it. */
class RoundedTextSpan(private val context: Context, private val width: Int, private val height: Int) : ReplacementSpan() {
    private var background: Drawable? = null
    private var textColor: Int? = null
    private var textSize: Float? = null

    fun setBackgroundRes(resId: Int) {
        background = ContextCompat.getDrawable(context, resId)
    }

    fun setTextColor(color: Int) {
        textColor = color
    }

    fun setTextSize(size: Float) {
        textSize = size
    }

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int = width

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        // Centres the badge in the line: top 0, bottom 60, height 40 gives badgeTop 10.
        val badgeTop = (top + bottom - height) / 2
        background?.setBounds(x.toInt(), badgeTop, x.toInt() + width, badgeTop + height)
        background?.draw(canvas)
        // A copy, so colour, size and alignment do not leak into the paint drawing the rest of the
        // text.
        val textPaint = Paint(paint)
        textColor?.let { textPaint.color = it }
        textSize?.let { textPaint.textSize = it }
        textPaint.textAlign = Paint.Align.CENTER
        // Ascent is negative, so half of descent plus ascent moves the baseline until the glyphs'
        // middle sits on the badge's middle.
        val baseline = badgeTop + height / 2f - (textPaint.descent() + textPaint.ascent()) / 2
        canvas.drawText(text, start, end, x + width / 2f, baseline, textPaint)
    }
}
