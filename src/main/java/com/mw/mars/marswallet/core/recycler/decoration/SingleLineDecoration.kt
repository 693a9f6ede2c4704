/*
 * Vertical divider that swaps in the single_line_divider drawable when that resource resolves;
 * otherwise the inherited default divider stays.
 */
package com.mw.mars.marswallet.core.recycler.decoration

import android.content.Context

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration

import com.mw.mars.marswallet.mainnet.R

class SingleLineDecoration(curContext: Context) :
    DividerItemDecoration(curContext, VERTICAL) {

    init {
        ContextCompat.getDrawable(curContext, R.drawable.single_line_divider)
            ?.let {
                setDrawable(it)
            }
    }
}
