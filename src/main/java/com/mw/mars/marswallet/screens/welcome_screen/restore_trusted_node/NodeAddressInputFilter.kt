package com.mw.mars.marswallet.screens.welcome_screen.restore_trusted_node

import android.text.InputFilter
import android.text.Spanned

/** A node address is host:port: letters, digits, '.', '-' and ':' are kept, other characters are dropped. */
class NodeAddressInputFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val kept = source.subSequence(start, end).filter { it.isLetterOrDigit() || it in ".-:" }
        return if (kept.length == end - start) null else kept
    }
}
