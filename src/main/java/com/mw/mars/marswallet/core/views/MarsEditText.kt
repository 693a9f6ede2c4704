package com.mw.mars.marswallet.core.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import com.mw.mars.marswallet.mainnet.R
import app.resources.views.attrs.Styleable

/**
 *
 * The MarsEditText is a custom EditText which can display a state on it, state can be normal,
 * accent or error.
 *
 * <h2>Attributes </h2>
 * - <b>state_normal</b>: set the normal state for the MarsEditText.
 * - <b>state_accent</b>: set the accent state for the MarsEditText, this means a focused status for the input.
 * - <b>state_error</b>: set the error state for the MarsEditText, this means an error status for the input.
 *
 * <h2>States </h2>
 * EditText have 3 possible states:
 *
 * - <b>Normal state</b>: displayed when the input loses focus.
 *
 * - <b>Accent state</b>: displayed when the input gains focus.
 *
 * - <b>Error state</b>: set from outside through [showError]; focus changes replace it.
 * <br/>
 *
 */
open class MarsEditText : AppCompatEditText {

    companion object {
        private val ACCENT_STATE = intArrayOf(com.mw.mars.marswallet.mainnet.R.attr.state_accent)
        private val NORMAL_STATE = intArrayOf(com.mw.mars.marswallet.mainnet.R.attr.state_normal)
        private val ERROR_STATE = intArrayOf(com.mw.mars.marswallet.mainnet.R.attr.state_error)
        fun mergeDrawableStates(baseState: IntArray?, additionalState: IntArray?): IntArray {
            return EditText.mergeDrawableStates(baseState, additionalState)
        }
    }

    private var accentState = false
    private var normalState = false
    private var errorState = false

    constructor(context: Context) : super(context) {
        // Without attributes no state flag is set until the first focus change or setState call.
        setupAttributes(context, null)
    }

    fun showError() {
        setStateError(true)
    }

    /**
     * Three extra slots are reserved so mergeDrawableStates can copy a custom state into the array
     * in place, which is why its return value is unused. If several flags were set, accent wins
     * over normal and normal over error.
     */
    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // Add the custom state to the drawable
        val drawableState = super.onCreateDrawableState(extraSpace + 3)
        if (accentState) {
            mergeDrawableStates(drawableState, ACCENT_STATE)
        } else if (normalState) {
            mergeDrawableStates(drawableState, NORMAL_STATE)
        } else if (errorState) {
            mergeDrawableStates(drawableState, ERROR_STATE)
        }
        return drawableState
    }

    override fun setOnFocusChangeListener(l: OnFocusChangeListener?) {

        // The caller's listener is wrapped so that focus always switches between accent and normal
        // before the listener runs. Any error state is dropped on a focus change.
        super.setOnFocusChangeListener(object : View.OnFocusChangeListener {

            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    setStateAccent(true)
                } else {
                    setStateNormal(true)
                }
                l?.onFocusChange(v, hasFocus)
            }
        })
    }

    /**
     * Set mars edit text to accent state.
     */
    fun setStateAccent(state: Boolean) {
        // Setting true clears the other two flags so only one state is active, as in the two
        // setters below. Setting false only clears this flag and does not refresh the drawable.
        if (state) {
            this.accentState = true
            setStateNormal(false)
            setStateError(false)
            refreshDrawableState()
        } else {
            this.accentState = state
        }
    }

    /**
     * Set mars edit text to error state.
     */
    fun setStateError(state: Boolean) {
        if (state) {
            this.errorState = true
            setStateAccent(false)
            setStateNormal(false)
            refreshDrawableState()
        } else {
            this.errorState = state
        }
    }

    /**
     * Set mars edit text to normal state.
     */
    fun setStateNormal(state: Boolean) {
        if (state) {
            this.normalState = true
            setStateAccent(false)
            setStateError(false)
            refreshDrawableState()
        } else {
            this.normalState = state
        }
    }

    /**
     * Leaves the error state by choosing accent or normal from the current focus.
     */
    fun updateState() {
        if (isFocused) {
            setStateAccent(true)
        } else {
            setStateNormal(true)
        }
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setupAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setupAttributes(context, attrs)
    }

    private fun setupAttributes(context: Context, attrs: AttributeSet?) {
        // Installs the focus wrapper even when no listener is given, so states follow focus from
        // the start.
        this.onFocusChangeListener = null
        //Read attributes for get a style
        if (attrs != null) {
            val a = context.theme!!.obtainStyledAttributes(attrs, Styleable.MarsEditText, 0, 0)!!

            // Each true flag clears the others, so when several are set in XML the last one
            // applied wins: error over normal over accent.
            setStateAccent(a.getBoolean(0, false))

            setStateNormal(a.getBoolean(2, false))

            setStateError(a.getBoolean(1, false))

            a.recycle()

            val attributeBgArray = context.theme!!.obtainStyledAttributes(attrs,
                    intArrayOf(android.R.attr.background), 0, 0)!!

            // The selector is applied only when the XML gives no background.
            if (attributeBgArray.getDrawable(0) == null) {
                background = ContextCompat.getDrawable(context, R.drawable.mars_edit_text_selector)
            }

            attributeBgArray.recycle()

            val attributeTxtArray = context.theme!!.obtainStyledAttributes(attrs,
                    intArrayOf(android.R.attr.textColor), 0, 0)!!

            // The default color selector is applied only when textColor has no resource id.
            if (attributeTxtArray.getResourceId(0, -1) == -1) {
                setTextColor(ContextCompat.getColorStateList(context, R.color.text_color_selector))
            }

            attributeTxtArray.recycle()
        }
    }
}
