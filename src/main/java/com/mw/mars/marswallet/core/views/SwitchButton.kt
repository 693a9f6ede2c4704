package com.mw.mars.marswallet.core.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat

/** The settings switch. */
class SwitchButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SwitchCompat(context, attrs) {
    /** Sets the state without the thumb animation (rows being bound). */
    fun setCheckedImmediately(checked: Boolean) {
        isChecked = checked
        jumpDrawablesToCurrentState()
    }
}
