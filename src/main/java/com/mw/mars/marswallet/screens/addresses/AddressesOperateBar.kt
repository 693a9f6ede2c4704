/*
 * Custom FrameLayout that inflates a fixed layout into itself and exposes its four text buttons as
 * public fields, so a screen can attach click handlers.
 */
package com.mw.mars.marswallet.screens.addresses

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.mw.mars.marswallet.mainnet.R

class AddressesOperateBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
        /**
         * Assigned in initView during construction, so callers can use them once the view is
         * built.
         */
        lateinit var cancel :TextView
        lateinit var copy : TextView
        lateinit var edit : TextView
        lateinit var delete : TextView


    init {
        initView(context)
    }

    private fun initView(context: Context) {
        // Inflating first is needed because findViewById only finds these children after they are
        // attached to this frame.
        inflate(context,R.layout.addresses_operate_bar,this)
        cancel = findViewById(R.id.address_cancel)
        copy = findViewById(R.id.address_copy)
        edit = findViewById(R.id.address_edit)
        delete = findViewById(R.id.address_delete)

    }

}
