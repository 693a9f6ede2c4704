/*
 * Draws one frame of the flower spinner: a rounded background box, petalCount dots on a ring with
 * the current frame's petal highlighted and the others faded by their distance behind it, and an
 * optional message. Callers advance the animation through updateFrame, and the view always
 * measures itself as size by size.
 */
package com.mw.mars.marswallet.core.views.ac_process_dialog

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import kotlin.math.cos
import kotlin.math.sin

/**
 * The spinner of ACProgressFlower: petalCount petals around the centre of a size x size rounded box,
 * the petal of the current frame in centerColor and those behind it fading into color (the trail);
 * an optional message below.
 */
class FlowerView(
    context: Context,
    private val size: Int,
    private val color: Int,
    private val sizeRatio: Float,
    private val radius: Float,
    private val petalCount: Int,
    private val frameCount: Int,
    private val frameRate: Float,
    private val scale: Float,
    private val trailRatio: Float,
    private val centerColor: Int,
    private val backColor: Int,
    private val message: String?,
    private val textSize: Float,
    lineColor: Int,
    private val innerRatio: Float,
    private val textColor: Int,
    cancelable: Boolean
) : View(context) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var frame = 0

    fun updateFrame(index: Int) {
        frame = index
        // postInvalidate lets updateFrame be called from a thread other than the UI thread.
        postInvalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) = setMeasuredDimension(size, size)

    override fun onDraw(canvas: Canvas) {
        paint.color = backColor
        canvas.drawRoundRect(RectF(0f, 0f, size.toFloat(), size.toFloat()), radius, radius, paint)
        val cx = size / 2f
        // With a message, the ring's centre moves up to 42% of the box so the text drawn at 85%
        // has room.
        val cy = if (message.isNullOrEmpty()) size / 2f else size * 0.42f
        val ring = size * sizeRatio * 0.5f
        val petal = ring * scale * innerRatio
        // Maps the frame to a petal: with 12 petals and 36 frames, frame 20 gives 20 * 12 / 36 =
        // 6. coerceAtLeast keeps a zero frameCount from dividing by zero.
        val current = frame * petalCount / frameCount.coerceAtLeast(1)
        for (i in 0 until petalCount) {
            // Counts how many steps petal i trails the current one, wrapping around the ring; for
            // current 6 and i 4 it is 2.
            val behind = (current - i + petalCount) % petalCount
            paint.color = if (behind == 0) centerColor else color
            paint.alpha = if (behind == 0) 255 else (255 * frameRate * (1 - trailRatio * behind / petalCount)).toInt().coerceIn(40, 255)
            val angle = 2 * Math.PI * i / petalCount
            canvas.drawCircle(cx + (ring * sin(angle)).toFloat(), cy - (ring * cos(angle)).toFloat(), petal / 2, paint)
        }
        if (!message.isNullOrEmpty()) {
            paint.color = if (textColor != 0) textColor else Color.WHITE
            paint.textSize = textSize
            paint.textAlign = Paint.Align.CENTER
            canvas.drawText(message, cx, size * 0.85f, paint)
        }
    }
}
