/*
 * A phrase-entry widget: a numbered label beside a MarsEditText that recolours itself as the user
 * types. Text counts as valid if its trimmed form equals the expected phrase or, failing that, if
 * the optional validator accepts it. init must inflate the layout before any property setter or
 * editText touches the child views. The text watcher re-checks on every edit and sets one of three
 * states: normal, accent or error.
 */
package com.mw.mars.marswallet.core.views

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.mw.mars.marswallet.core.text.TextChangeWatcher
import com.mw.mars.marswallet.mainnet.R
import kotlinx.android.synthetic.main.common_phrase_input.*

class MarsPhraseInput : ConstraintLayout {
    var phrase = ""
    var validator: ((String?) -> Boolean)? = null
    // Int.MIN_VALUE means "unset": the setter stores it but leaves the label untouched, which is
    // also what the attribute defaults pass in.
    var number: Int = Int.MIN_VALUE
        set(value) {
            field = value
            if (field != Int.MIN_VALUE) {
                numberView.text = field.toString()
            }
        }
    // Holds a colour resource id that is resolved through the context only when it is not the
    // sentinel.
    var numberTextColorResId: Int = Int.MIN_VALUE
        set(value) {
            field = value
            if (field != Int.MIN_VALUE) {
                numberView.setTextColor(ContextCompat.getColor(context, field))
            }
        }
    var numberBackgroundResId = Int.MIN_VALUE
        set(value) {
            field = value
            if (field != Int.MIN_VALUE) {
                numberView.background = ContextCompat.getDrawable(context, field)
            }
        }

    fun isEmpty(): Boolean {
        // A null Editable or its string counts as empty; whitespace-only text is not empty here.
        return (editText.text?.toString()?.isEmpty() ?: return true)
    }

    // Matches the expected phrase, or otherwise passes the validator
    fun isValid(): Boolean {
        // For example, phrase "apple" and input " apple " match after trimming, so the validator
        // is never consulted.
        if (phrase != editText.text?.toString()?.trim()) {
            // With no validator the elvis gives false, so any mismatch is invalid.
            if (!(validator?.invoke(editText.text?.toString()?.trim()) ?: false)) {
                return false
            }
        }
        return true
    }

    fun setForEnsure(forEnsure: Boolean) {
    }

    // Found by the "input" tag in the inflated layout; lazy, so the first access must come after
    // inflate.
    val editText by lazy {
        findViewWithTag<View>("input") as MarsEditText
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


    @SuppressLint("ResourceType")
    private fun init(context: Context, attrs: AttributeSet?) {
        // Inflating first means the setters below can reach numberView.
        inflate(context, R.layout.common_phrase_input, this)
        attrs?.let {
            val ta =
                context.theme.obtainStyledAttributes(it, R.styleable.MarsPhraseInput, 0, 0)
            phrase = ta.getNonResourceString(R.styleable.MarsPhraseInput_phrase) ?: ""
            number = ta.getInt(R.styleable.MarsPhraseInput_number, Int.MIN_VALUE)
            val showError = ta.getBoolean(R.styleable.MarsPhraseInput_showError, false)
            numberTextColorResId =
                ta.getResourceId(R.styleable.MarsPhraseInput_numberTextColor, Int.MIN_VALUE)
            numberBackgroundResId =
                ta.getResourceId(R.styleable.MarsPhraseInput_numberBackground, Int.MIN_VALUE)
            // The typed array is recycled only after every attribute has been read from it.
            ta.recycle()
        }
        editText.addTextChangedListener(object : TextChangeWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // Empty input returns early with the normal state, so blank text is never shown as
                // an error.
                if (isEmpty()) {
                    editText.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.common_text_color
                        )
                    )
                    editText.setStateNormal(true)
                    return
                }
                if (isValid()) {
                    editText.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.common_text_color
                        )
                    )
                    editText.setStateAccent(true)
                } else {
                    editText.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.common_error_color
                        )
                    )
                    editText.setStateError(true)
                }
            }
        })
        editText.onFocusChangeListener = null
    }
}
