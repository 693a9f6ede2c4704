package com.mw.mars.marswallet.screens.send

import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.dallelin.common.utils.ViewUtils

/** The amount field: its text is sized to fit once it is left. */
class AmountFocusListener(private val view: SendView) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (!hasFocus) view.adjustAmountTextSize()
    }
}

/** The recipient field: the address's ends are highlighted while it is not being edited. */
class TokenFocusListener(private val view: SendView) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        view.setTokenHighlight(!hasFocus)
    }
}

/** The keyboard's action on the recipient field moves on to the amount. */
class TokenEditorActionListener(private val view: SendView) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        view.focusAmount()
        return true
    }
}

/** Shows or hides the view (Group included), faded when animated. */
internal fun View.changeVisibility(visibility: Int, animate: Boolean) = ViewUtils.setVisibility(this, visibility, animate)
