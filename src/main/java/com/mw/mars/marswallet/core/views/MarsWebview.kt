/*
 * A WebView that re-applies AutoSize's global density each time the over-scroll mode is set.
 */
package com.mw.mars.marswallet.core.views

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import me.jessyan.autosize.AutoSize

class MarsWebview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : WebView(
    context,
    attrs,
    defStyle
) {

    /**
     * The context must be an Activity, or the cast throws.
     */
    override fun setOverScrollMode(overScrollMode: Int) {
        super.setOverScrollMode(overScrollMode)
        // Re-apply the global AutoSize density conversion
        AutoSize.autoConvertDensityOfGlobal(context as Activity)
    }
}
