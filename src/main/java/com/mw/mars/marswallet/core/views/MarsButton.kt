/*
 * Shows the view's end drawable as an inline icon span placed two spaces after its text, instead
 * of as a compound drawable. Every constructor calls setupIcon after the superclass has applied
 * the XML attributes, and the iconResId setter later rebuilds the same span with a given icon.
 * Both raise buildingIcon around their own setText call, so the overridden setText keeps
 * originalText as the plain text and not the span text that carries the icon.
 */
package com.mw.mars.marswallet.core.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatTextView
import com.dallelin.common.locale.span.IconSpan
import com.dallelin.common.locale.span.SpanBuilder

/**
 * Text view that shows its drawableEnd (or [iconResId]) as an icon span after the text.
 */
class MarsButton : AppCompatTextView {

    private var originalText: CharSequence? = null

    /**
     * True only while this class sets its own span text; while true, setText leaves originalText
     * unchanged.
     */
    private var buildingIcon = false

    constructor(context: Context) : super(context) {
        setupIcon(context, null)
    }

    @SuppressLint("RestrictedApi")
    private fun setupIcon(context: Context, attrs: AttributeSet?) {
        // Uniform auto-sizing from 10sp to 18sp in 1sp steps.
        setAutoSizeTextTypeUniformWithConfiguration(10, 18, 1, TypedValue.COMPLEX_UNIT_SP)
        val attrArray = context.theme!!.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.drawableEnd), 0, 0)!!
        // Returns 0 when no drawableEnd is given, which skips building the span.
        val iconResId = attrArray.getResourceId(0, 0)
        if (iconResId != 0) {
            // Clears the compound drawables so the icon appears only as the span.
            setCompoundDrawables(null, null, null, null)
            originalText = text
            buildingIcon = true
            setText(SpanBuilder().apply {
                append("$originalText  ")
                append("", IconSpan(context, iconResId))
            })
            buildingIcon = false
        }
        attrArray.recycle()
    }

    @DrawableRes
    var iconResId: Int? = null
        set(value) {
            field = value
            if (field != null) {
                buildingIcon = true
                setText(SpanBuilder().apply {
                    append("$originalText  ")
                    append("", IconSpan(context, value!!))
                })
                buildingIcon = false
            }
        }

    /**
     * Every text change, except the icon spans built in this class, is recorded as
     * originalText.
     */
    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        super.setText(text, type)
        if (!buildingIcon) this.originalText = text
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setupIcon(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setupIcon(context, attrs)
    }
}
