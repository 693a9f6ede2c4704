/*
 * Draws a text view with up to four icons, read with their pixel sizes from layout attributes,
 * placed around the centered text instead of at the view edges. onDraw shifts the canvas by
 * applyDrawableOffset, lets the base class draw the text, then bounds each icon from the center of
 * the padded area, half the text's measured width or font height, and compoundDrawablePadding. The
 * shift stays in effect while the icons are drawn, so text and icons move as one group.
 */
package com.dallelin.ui.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.dallelin.ui.R

class DrawableTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    // Indices: 0 = left, 1 = top, 2 = right, 3 = bottom
    private val drawables = arrayOfNulls<Drawable>(4)
    /**
     * Pixel sizes from init, 0 when the attribute is absent, which gives that icon zero-size
     * bounds in onDraw.
     */
    private val drawableWidths = IntArray(4)
    private val drawableHeights = IntArray(4)

    init {
        // Icons are placed from the middle of the padded area outward, which only lines up with
        // the text when the text itself is centered.
        gravity = Gravity.CENTER

        val a: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.DrawableTextView)
        drawables[0] = a.getDrawable(R.styleable.DrawableTextView_leftDrawable)
        drawables[1] = a.getDrawable(R.styleable.DrawableTextView_topDrawable)
        drawables[2] = a.getDrawable(R.styleable.DrawableTextView_rightDrawable)
        drawables[3] = a.getDrawable(R.styleable.DrawableTextView_bottomDrawable)
        drawableWidths[0] =
            a.getDimensionPixelSize(R.styleable.DrawableTextView_leftDrawableWidth, 0)
        drawableWidths[1] =
            a.getDimensionPixelSize(R.styleable.DrawableTextView_topDrawableWidth, 0)
        drawableWidths[2] =
            a.getDimensionPixelSize(R.styleable.DrawableTextView_rightDrawableWidth, 0)
        drawableWidths[3] =
            a.getDimensionPixelSize(R.styleable.DrawableTextView_bottomDrawableWidth, 0)
        drawableHeights[0] =
            a.getDimensionPixelSize(R.styleable.DrawableTextView_leftDrawableHeight, 0)
        drawableHeights[1] =
            a.getDimensionPixelSize(R.styleable.DrawableTextView_topDrawableHeight, 0)
        drawableHeights[2] =
            a.getDimensionPixelSize(R.styleable.DrawableTextView_rightDrawableHeight, 0)
        drawableHeights[3] =
            a.getDimensionPixelSize(R.styleable.DrawableTextView_bottomDrawableHeight, 0)
        a.recycle()
    }

    // Shifts the canvas so that text and drawables together stay centered
    private fun applyDrawableOffset(canvas: Canvas, padding: Int) {
        var offsetX = 0
        var offsetY = 0

        // With both sides set, the padding cancels and only the width difference shifts the group;
        // with one side only, the shift is half that icon plus the padding. Example: left 40,
        // padding 10, no right icon gives offsetX 25, so the 2*tw+50 wide group spans
        // centerX-25-tw to centerX+25+tw.
        if (drawables[0] != null && drawables[2] != null) {
            offsetX = (drawableWidths[0] - drawableWidths[2]) / 2
        } else if (drawables[0] != null) {
            offsetX = (drawableWidths[0] + padding) / 2
        } else if (drawables[2] != null) {
            offsetX = -(drawableWidths[2] + padding) / 2
        }
        if (drawables[1] != null && drawables[3] != null) {
            offsetY = (drawableHeights[1] - drawableHeights[3]) / 2
        } else if (drawables[1] != null) {
            offsetY = (drawableHeights[1] + padding) / 2
        } else if (drawables[3] != null) {
            offsetY = -(drawableHeights[3] + padding) / 2
        }
        // Not undone here; onDraw relies on this translation staying on the canvas for both the
        // text and the icons.
        canvas.translate(offsetX.toFloat(), offsetY.toFloat())
    }

    override fun onDraw(canvas: Canvas) {
        val padding: Int = compoundDrawablePadding
        applyDrawableOffset(canvas, padding)

        super.onDraw(canvas)

        // Center of the area inside the padding, in integer math before conversion: width 200,
        // paddingLeft 10, paddingRight 30 gives (200+10-30)/2 = 90.
        val centerX: Float = ((width + paddingLeft - paddingRight) / 2).toFloat()
        val centerY: Float = ((height + paddingTop - paddingBottom) / 2).toFloat()
        var text: CharSequence? = ""
        // When the text is empty the hint is measured instead, matching what the base class shows.
        if (getText().toString().isEmpty()) {
            text = getHint()
        } else {
            text = getText()
        }

        // textWidth is half the measured string and textHeight half the ascent-to-descent span, so
        // centerX±textWidth and centerY±textHeight mark the text's edges.
        val textWidth: Float = paint?.measureText(text?.toString() ?: "")!! / 2
        val fm = paint.fontMetrics
        val textHeight: Float = (fm.descent - fm.ascent) / 2

        if (drawables[0] != null) {
            // The left icon ends padding pixels before the text's left edge and is centered on
            // centerY, its half height rounded down.
            val left: Int = (centerX - padding - textWidth - drawableWidths[0]).toInt()
            val top = (centerY - drawableHeights[0] / 2).toInt()
            drawables[0]!!.setBounds(
                left,
                top,
                drawableWidths[0] + left,
                drawableHeights[0] + top
            )
            canvas.save()
            drawables[0]!!.draw(canvas)
            canvas.restore()
        }

        if (drawables[2] != null) {
            val left = (centerX + textWidth + padding).toInt()
            val top = (centerY - drawableHeights[2] / 2).toInt()
            drawables[2]!!.setBounds(
                left,
                top,
                left + drawableWidths[2],
                top + drawableHeights[2]
            )
            canvas.save()
            drawables[2]!!.draw(canvas)
            canvas.restore()
        }

        if (drawables[1] != null) {
            val left = (centerX - drawableWidths[1] / 2).toInt()
            val bottom = (centerY - textHeight - padding).toInt()
            val top = (bottom - drawableHeights[1]).toInt()
            drawables[1]!!.setBounds(left, top, left + drawableWidths[1], bottom)
            canvas.save()
            drawables[1]!!.draw(canvas)
            canvas.restore()
        }

        if (drawables[3] != null) {
            val left = (centerX - drawableWidths[3] / 2).toInt()
            val top = (centerY + textHeight + padding).toInt()
            drawables[3]!!.setBounds(
                left,
                top,
                left + drawableWidths[3],
                top + drawableHeights[3]
            )
            canvas.save()
            drawables[3]!!.draw(canvas)
            canvas.restore()
        }
    }
}
