/*
 * Compound view that inflates a seek bar and two text labels into itself, fills the labels and a
 * unit string from XML attributes, and lets callers change the range and progress later. The unit
 * is only used when setMinValue rewrites the min label, so setUnit affects later setMinValue calls
 * and not the text already shown. Every method finds the seek bar by id on each call, so the
 * inflated layout must contain all the ids used.
 */
package com.mw.mars.marswallet.core.views

import android.animation.ValueAnimator
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.mw.mars.marswallet.mainnet.R

class SeekbarWithLimit : ConstraintLayout {

    private var unit: String? = ""

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        bindAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        bindAttributes(context, attrs)
    }

    private fun bindAttributes(ctx: Context, attrs: AttributeSet?) {
        // Inflating into this view must happen before any findViewById below, and it runs even
        // when attrs is null.
        LinearLayout.inflate(ctx, R.layout.view_seekbar_with_limit, this)
        if (attrs != null) {
            val ta = ctx.theme.obtainStyledAttributes(attrs, R.styleable.SeekbarWithLimit, 0, 0)

            // Attribute indices within the SeekbarWithLimit styleable
            unit = ta.getString(2)

            val tvMinValue = findViewById<TextView>(R.id.tv_min_value)
            // Both labels take the raw attribute text here, with no unit appended, unlike
            // setMinValue.
            tvMinValue.text = ta.getString(1)

            val tvMaxValue = findViewById<TextView>(R.id.tv_max_value)
            tvMaxValue.text = ta.getString(0)

            // The typed array is released only after the last attribute read.
            ta.recycle()
        }
    }

    fun setMaxValue(value: Int) {
        // Only the bar's maximum changes; the max label keeps its attribute text.
        this.findViewById<AppCompatSeekBar>(R.id.seekbar).max = value
    }

    fun setMinValue(value: Int) {
        // SeekBar.min exists only from API 26, so on older devices the label changes but the bar
        // still starts at 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.findViewById<AppCompatSeekBar>(R.id.seekbar).min = value
        }
        val tvMinValue = findViewById<TextView>(R.id.tv_min_value)
        // For example, value 10 with unit "kg" shows "10 kg".
        tvMinValue.text = "$value $unit"
    }

    fun setProgress(value: Int) {
        // The animator runs from the bar's current progress to the target over 1000 ms, writing
        // each intermediate value back to the bar.
        ValueAnimator.ofInt(findViewById<AppCompatSeekBar>(R.id.seekbar).progress, value).setDuration(1000L).apply {
            addUpdateListener {
                findViewById<AppCompatSeekBar>(R.id.seekbar).progress = (it.animatedValue as Int)
            }
            start()
        }
        // The target is set at once, then the animator's first frame moves the bar back to the
        // start value: from 20 to 80, the bar reads 80, then 20, rising to 80.
        findViewById<AppCompatSeekBar>(R.id.seekbar).progress = value
    }

    fun setUnit(unit: String) {
        this.unit = unit
    }


}
