/*
 * A vertical toolbar that inflates a title bar above an online-status view. It exposes both as
 * lateinit properties, which init assigns during construction. hasStatus forwards its value to the
 * status view's visibility.
 */
package com.mw.mars.marswallet.core.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.mw.mars.marswallet.mainnet.R
import com.dallelin.ui.widget.TitleBarView

class MarsToolbar : LinearLayout {
    lateinit var titleBar: TitleBarView
    lateinit var onlineStatus: MarsOnlineStatus
    var hasStatus: Boolean = false
        set(value) {
            field = value
            onlineStatus.setShow(field)
        }

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) :
            super(context, attrs, defStyle) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        inflate(context, R.layout.toolbar, this)
        titleBar = findViewById(R.id.toolbar)
        onlineStatus = findViewById(R.id.online_status)
        orientation = LinearLayout.VERTICAL
        attrs?.let { signal ->
            val ta =
                context.theme.obtainStyledAttributes(signal, R.styleable.MarsToolbar, 0, 0)
            ta.recycle()
        }
        // Lowercases the status label's current text once, using the default locale.
        onlineStatus.status.text = onlineStatus.status.text.toString().toLowerCase()
    }
}
