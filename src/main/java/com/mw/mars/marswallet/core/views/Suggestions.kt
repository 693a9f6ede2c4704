/*
 * Shows up to three suggestions that contain the typed text in three word slots with two dividers,
 * and passes a tapped word to a listener. setSuggestions stores the list to search, and until it
 * is called every lookup finds nothing. Each showSuggestions call clears all slots, fills them
 * from the matches, then hides any divider next to an empty outer slot.
 */
package com.mw.mars.marswallet.core.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.mw.mars.marswallet.mainnet.R
import com.dallelin.common.utils.ViewUtils

class Suggestions : LinearLayout {

    /**
     * In SingleWord mode, words are shown only when the text matches at most one suggestion.
     */
    enum class Mode {
        SingleWord, Default
    }

    private var clickListener: TextCallback? = null
    private var suggestions: List<String>? = null

    var mode: Mode = Mode.Default

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        inflateViews(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflateViews(context)
    }

    constructor(context: Context) : super(context) {
        inflateViews(context)
    }

    fun setOnSuggestionClick(listener: TextCallback?) {
        clickListener = listener
    }

    fun setSuggestions(suggestions: List<String>) {
        this.suggestions = suggestions
    }

    private fun inflateViews(context: Context) {
        inflate(context, R.layout.suggestion_layout, this)
        findViewById<TextView>(R.id.leftWord).setOnClickListener { view-> onClick(view) }
        findViewById<TextView>(R.id.centerWord).setOnClickListener { view-> onClick(view) }
        findViewById<TextView>(R.id.rightWord).setOnClickListener { view-> onClick(view) }
    }

    private fun updateDividers() {
        val leftDivider = findViewById<View>(R.id.dividerLeft)
        val leftWord = findViewById<TextView>(R.id.leftWord)

        // A divider shows only when the word beside it is non-empty, so no divider hangs next to a
        // blank slot.
        if (leftWord.text.length > 0) {
            ViewUtils.setVisibility(leftDivider, View.VISIBLE, false)
        } else {
            ViewUtils.setVisibility(leftDivider, View.GONE, false)
        }

        val rightDivider = findViewById<View>(R.id.dividerRight)
        val rightWord = findViewById<TextView>(R.id.rightWord)

        if (rightWord.text.length > 0) {
            ViewUtils.setVisibility(rightDivider, View.VISIBLE, false)
        } else {
            ViewUtils.setVisibility(rightDivider, View.GONE, false)
        }
    }

    fun clearWords() {
        findViewById<TextView>(R.id.leftWord).text = ""
        findViewById<TextView>(R.id.centerWord).text = ""
        findViewById<TextView>(R.id.rightWord).text = ""
        updateDividers()
    }

    fun showSuggestions(text: String) {
        clearWords()
        // Empty input leaves all slots blank instead of matching every suggestion.
        if (text.isEmpty())
            return

        // Matching is a case-sensitive substring test kept in list order; for suggestions apple,
        // apply, ape and text app, this gives apple and apply.
        val topResults = suggestions
                ?.filter { it.contains(text) }
                ?.take(3)

        // Two or more matches in SingleWord mode show nothing, so the apple and apply example
        // leaves every slot empty.
        if (mode == Mode.SingleWord && (topResults?.size ?: 0) > 1)
            return updateDividers()

        // First match goes to the center, then left, then right
        topResults?.withIndex()?.forEach {
            findViewById<TextView>(when(it.index) {
                1 -> R.id.leftWord
                2 -> R.id.rightWord
                else -> R.id.centerWord
            }).text = it.value
        }

        updateDividers()
    }

    /**
     * Blank slots are ignored, so the listener only ever receives a word that is shown.
     */
    private fun onClick(view: View?) {
        if(view != null && view is TextView && view.text.isNotEmpty()) {
            clickListener?.onText(view.text.toString())
        }
    }
}
