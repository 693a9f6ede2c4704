/*
 * Compound view for one seed word: a numbered badge beside a MarsEditText found by the tag
 * "input". While constructing, it inflates its layout, sets its background and reads the phrase,
 * number, forEnsure and badge styling attributes. After that, every text change restyles the badge
 * and the field. With forEnsure set, the entry shows as empty, valid or error against the expected
 * phrase or an optional validator; otherwise only empty versus filled is shown. Integer.MIN_VALUE
 * marks an unset number or resource id, and the setters skip the view update for it.
 */
package com.mw.mars.marswallet.screens.welcome_screen.welcome_confirm

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.mw.mars.marswallet.core.text.TextChangeWatcher
import com.mw.mars.marswallet.core.views.MarsEditText
import com.mw.mars.marswallet.mainnet.R

@Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
class ConfirmPhraseInput: ConstraintLayout {

  private var phrase = ""
  /**
   * Integer.MIN_VALUE means no number; getNumber still returns it, but setNumber then leaves the
   * badge text unchanged.
   */
  private var number = Integer.MIN_VALUE
  private var numberBackgroundResId = Integer.MIN_VALUE
  private var forEnsure = false
  private var numberTextColorResId = Integer.MIN_VALUE
  private var validator: ((String?) -> Boolean)? = null

  /**
   * Lazy so the lookup runs only after setupAttributes has inflated the layout; the child tagged
   * "input" must be a MarsEditText or the cast throws.
   */
  val editText: MarsEditText by lazy { findViewWithTag<View>("input") as MarsEditText }

  constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
    setupAttributes(context, attrs)
  }

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    setupAttributes(context, attrs)
  }

  fun isInputEmpty() = editText.text?.toString().isNullOrEmpty()

  /**
   * Trims the entry and accepts it when it equals phrase exactly, case included, or when the
   * validator returns true; with no validator only the phrase match counts. Example: with phrase
   * "apple", " apple " is valid, but "Apple" is valid only if the validator accepts it.
   */
  fun isPhraseValid() = (phrase == editText.text?.toString()?.trim() || validator?.invoke(editText.text?.toString()?.trim()) == true)

  private fun setupAttributes(context: Context, attrs: AttributeSet?) {
    // Inflating into this view makes numberView and the input field its children, which the
    // setters and editText rely on.
    ViewGroup.inflate(context, R.layout.common_phrase_input, this)
    background = ContextCompat.getDrawable(context, R.drawable.confirm_seed_griditem_bg)
    if (attrs != null) {
      val attributes = context.theme.obtainStyledAttributes(attrs, R.styleable.MarsPhraseInput, 0, 0)
      phrase = attributes.getNonResourceString(R.styleable.MarsPhraseInput_phrase)
      setNumber(attributes.getInt(R.styleable.MarsPhraseInput_number, Integer.MIN_VALUE))
      forEnsure = attributes.getBoolean(R.styleable.MarsPhraseInput_forEnsure, false)
      setNumberTextColorResId(attributes.getResourceId(R.styleable.MarsPhraseInput_numberTextColor, Integer.MIN_VALUE))
      setNumberBackgroundResId(attributes.getResourceId(R.styleable.MarsPhraseInput_numberBackground, Integer.MIN_VALUE))
      attributes.recycle()
    }

    // Updates the number badge and input state as the user types
    editText.addTextChangedListener(object : TextChangeWatcher {
      override fun afterTextChanged(s: Editable?) {

        // isInputEmpty checks the untrimmed text, so spaces alone count as input here and are
        // judged against the phrase, while the branch below trims first and treats them as empty.
        if (forEnsure) {
          if (isInputEmpty()) {
            setNumberTextColorResId(R.color.common_text_color)
            setNumberBackgroundResId(R.drawable.empty_number_background)
            editText.setStateNormal(true)
          }
          else if (isPhraseValid()) {
            setNumberTextColorResId(R.color.qsWhite)
            setNumberBackgroundResId(R.drawable.validated_number_background)
            editText.setStateAccent(true)
          } else {
            setNumberTextColorResId(R.color.qsWhite)
            setNumberBackgroundResId(R.drawable.error_number_background)
            editText.setStateError(true)
          }
        } else {
          val text = editText.text?.toString()?.trim()
          if (text.isNullOrBlank()) {
            setNumberTextColorResId(R.color.common_text_color)
            setNumberBackgroundResId(R.drawable.empty_number_background)
            editText.setStateNormal(true)
          } else {
            setNumberTextColorResId(R.color.common_text_color)
            setNumberBackgroundResId(R.drawable.number_background)
            editText.setStateNormal(true)
          }
        }

      }
    })

    editText.onFocusChangeListener = null
  }

  fun isForEnsure() = forEnsure

  fun setForEnsure(forEnsure: Boolean) {
    this.forEnsure = forEnsure
  }

  fun getNumber() = number

  fun getNumberBackgroundResId() = numberBackgroundResId

  fun getNumberTextColorResId() = numberTextColorResId

  fun getPhrase() = phrase

  fun getValidator() = validator

  fun setNumber(number: Int) {
    this.number = number
    if (number != Integer.MIN_VALUE) {
      findViewById<TextView>(R.id.numberView).text = "$number"
    }
  }

  fun setNumberBackgroundResId(numberBackgroundResId: Int) {
    this.numberBackgroundResId = numberBackgroundResId
    if (numberBackgroundResId != Integer.MIN_VALUE) {
      findViewById<TextView>(R.id.numberView).background = ContextCompat.getDrawable(context, numberBackgroundResId)
    }
  }

  fun setNumberTextColorResId(numberTextColorResId: Int) {
    this.numberTextColorResId = numberTextColorResId
    if (numberTextColorResId != Integer.MIN_VALUE) {
      findViewById<TextView>(R.id.numberView).setTextColor(ContextCompat.getColor(context, numberTextColorResId))
    }
  }

  fun setPhrase(phrase: String) {
    this.phrase = phrase
  }

  fun setValidator(validator: ((String?) -> Boolean)?) {
    this.validator = validator
  }
}
