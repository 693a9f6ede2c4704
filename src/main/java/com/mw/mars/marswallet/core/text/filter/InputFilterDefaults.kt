package com.mw.mars.marswallet.core.text.filter

import android.text.InputFilter
import android.text.Spanned

/** An amount field: digits and one decimal point, with at most the given number of decimals. */
class InputFilterDefaults(private val decimals: Int) : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val result = dest.substring(0, dstart) + source.subSequence(start, end) + dest.substring(dend)
        val valid = result.all { it.isDigit() || it == '.' } && result.count { it == '.' } <= 1 &&
            result.substringAfter('.', "").length <= decimals
        return if (valid) null else ""
    }
}
