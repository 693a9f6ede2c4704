package com.dallelin.common.locale.span

import android.text.SpannableStringBuilder
import android.text.Spanned

/** Text built from pieces, each piece with its own spans. */
class SpanBuilder(text: CharSequence = "", vararg spans: Any) : SpannableStringBuilder() {
    init {
        append(text, *spans)
    }

    /** Appends the text with the spans over it; an empty text with spans (an icon) takes one space. */
    fun append(text: CharSequence?, vararg spans: Any): SpanBuilder {
        val start = length
        append(if (text.isNullOrEmpty() && spans.isNotEmpty()) " " else text ?: "")
        spans.forEach { setSpan(it, start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
        return this
    }
}
