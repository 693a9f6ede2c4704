package com.mw.mars.marswallet.core.helpers

import android.content.Context
import com.mw.mars.marswallet.mainnet.R

/** The categories of an address as one line of text. */
object TagFormatter {
    fun format(tags: List<Tag>?, context: Context): String =
        if (tags.isNullOrEmpty()) context.getString(R.string.none) else tags.joinToString(", ") { it.label }
}
