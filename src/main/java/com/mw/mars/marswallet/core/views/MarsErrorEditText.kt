/*
 * Stacks a MarsEditText above a hidden red TextView in a vertical layout. Text, filter, input
 * type, hint, selection, watcher and focus listener calls are forwarded to the inner edit text.
 * setupView builds both children, moves this layout's own padding onto the edit text, and clears
 * the layout's padding and background, so XML styling shows on the input alone. showError shows
 * the message and puts the input into its error drawable state. clearError hides and empties the
 * message, then calls updateState to return the input to the accent or normal state according to
 * its focus.
 */
package com.mw.mars.marswallet.core.views

import android.content.Context
import android.graphics.Typeface
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.mw.mars.marswallet.mainnet.R
import app.resources.views.attrs.Styleable

class MarsErrorEditText : LinearLayout {

  lateinit var editText: MarsEditText
  lateinit var errorText: TextView

  constructor(context: Context) : super(context) {
    setupView(context, null)
  }

  private fun setupView(context: Context, attrs: AttributeSet?) {

    this.orientation = LinearLayout.VERTICAL

    val maredit = MarsEditText(context)

    val errorText = TextView(context).apply {
      visibility = View.GONE
      setTextColor(ContextCompat.getColor(context, R.color.qsRed))
    }

    val mlp = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT)
    val mlp2 = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT)

    addView(maredit, mlp)
    addView(errorText, mlp2)

    this.editText = maredit
    this.errorText = errorText

    // Copies the layout's XML padding before it is zeroed below, so the inset applies inside the
    // input's background.
    editText.setPadding(
        paddingLeft,
        paddingTop,
        paddingRight,
        paddingBottom)

    setPadding(0, 0, 0, 0)
    background = null

    if (attrs != null) {
      var a = context.theme!!.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.background), 0, 0)!!

      val bgDrawable = a.getDrawable(0)
      // Falls back to the shared selector when no background attribute is set; the layout's own
      // background is already cleared.
      editText.background = bgDrawable ?: ContextCompat.getDrawable(context, R.drawable.mars_edit_text_selector)

      a.recycle()

      a = context.theme!!.obtainStyledAttributes(attrs, Styleable.MarsErrorEditText, 0, 0)!!

      val textColor = a.getColorStateList(2)
      if (textColor != null)
        editText.setTextColor(textColor)

      // Only BOLD and ITALIC change the typeface; 0 or any other value keeps the current one.
      val inputFont = a.getInt(4, 0)
      when (inputFont) {
        Typeface.BOLD -> editText.setTypeface(editText.typeface, Typeface.BOLD)
        Typeface.ITALIC -> editText.setTypeface(editText.typeface, Typeface.ITALIC)
      }

      val maxLines = a.getInt(0, 0)
      if (maxLines > 0)
        editText.maxLines = maxLines

      val text = a.getText(1)
      editText.setText(text)

      // getDimension already returns pixels, hence COMPLEX_UNIT_PX; the 0 default leaves the size
      // unchanged.
      val textSize = a.getDimension(3, 0F)
      if (textSize > 0)
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)

      a.recycle()

    }
  }

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    setupView(context, attrs)
  }

  constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    setupView(context, attrs)
  }

  fun addTextChangeWatcher(watcher: TextWatcher) {
    editText.addTextChangedListener(watcher)
  }

  fun removeTextChangeWatcher(watcher: TextWatcher) {
    editText.removeTextChangedListener(watcher)
  }

  fun append(text: CharSequence) {
    editText.append(text)
  }

  val text: String get() {
    return editText.text.toString()
  }

  var filters: Array<InputFilter> get() = editText.filters
    set(filters) {
    editText.filters = filters
  }

  fun setHint(hintTxt: String) {
    editText.hint = hintTxt
  }

  var inputType: Int get() = editText.inputType
    set(type) {
    editText.inputType = type
  }

  /**
   * Goes to the inner input, whose own override wraps the listener so its state switching still
   * runs before it.
   */
  override fun setOnFocusChangeListener(l: OnFocusChangeListener?) {
    editText.onFocusChangeListener = l
  }

  fun setSelection(position: Int) {
    editText.setSelection(position)
  }

  fun setText(text: CharSequence) {
    editText.setText(text)
  }

  fun showError(errorText: CharSequence) {
    this.errorText.visibility = View.VISIBLE
    this.errorText.text = errorText
    editText.showError()
  }

  fun showError(@StringRes id: Int) {
    val message = context.getString(id)
    this.showError(message)
  }

  fun clearError() {
    this.errorText.visibility = View.GONE
    this.errorText.text = ""
    // updateState picks the accent state if the input still has focus, and the normal state
    // otherwise.
    editText.updateState()
  }

}
