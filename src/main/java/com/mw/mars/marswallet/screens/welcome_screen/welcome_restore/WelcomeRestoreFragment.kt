/*
 * Builds one MarsPhraseInput per seed word when the presenter reports the word count, and tells
 * the presenter about each edit. The presenter answers through the view methods: showWordList
 * loads the word list into the suggestions view, showMessage filters it for the word being typed,
 * and showEmptyState and goBack turn Next on and off. The field current remembers the input edited
 * last, so a tapped suggestion is written into that input. getWords hands over the trimmed words
 * in input order, and showWords navigates to the password screen in RESTORE mode. The batch dialog
 * passes its text to submitSeed, and the inputs are refilled through goToWallet and showError.
 */
package com.mw.mars.marswallet.screens.welcome_screen.welcome_restore

import android.text.Editable
import android.view.ViewGroup
import com.mw.mars.marswallet.base_screen.BaseFragment
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.base_screen.MvpRepository
import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.core.extensions.navigate
import com.mw.mars.marswallet.core.helpers.WelcomeMode
import com.mw.mars.marswallet.core.text.TextChangeWatcher
import com.mw.mars.marswallet.core.views.MarsPhraseInput
import com.mw.mars.marswallet.core.views.TextCallback
import com.mw.mars.marswallet.mainnet.R
import kotlinx.android.synthetic.main.fragment_welcome_restore.*

/**
 * The seed words of the wallet to restore, one input each, with the word list's suggestions for the word being
 * typed; or all at once through the batch dialog. Next takes words that are all in the word list.
 */
class WelcomeRestoreFragment : BaseFragment<WelcomeRestorePresenter>(), RestoreView {
    // Owned by showWordCount, which clears and refills it in order, so index i holds the input
    // numbered i + 1.
    private val inputs = arrayListOf<MarsPhraseInput>()
    // Null until the first edit; while it is null, a tapped suggestion is written nowhere.
    private var current: MarsPhraseInput? = null

    override fun onControllerGetContentLayoutId() = R.layout.fragment_welcome_restore

    override fun initPresenter(): BasePresenter<out MvpView, out MvpRepository> =
        WelcomeRestorePresenter(this, WelcomeRestoreRepository(), MnemonicWords())

    override fun getTitleText(): String = getString(R.string.restore_wallet)

    override fun init() {
        suggestions.setOnSuggestionClick(TextCallback { word -> current?.editText?.setText(word) })
        // Next starts disabled, since goBack here only turns the button off.
        goBack()
    }

    override fun showWordCount(wordCount: Int) {
        // A new count replaces every input: the views and the list are dropped together, so inputs
        // and phrases stay in step.
        phrases.removeAllViews()
        inputs.clear()
        repeat(wordCount) { i ->
            val input = MarsPhraseInput(requireContext())
            input.number = i + 1
            // Valid only when a presenter exists and accepts the text; with no presenter every
            // input counts as invalid.
            input.validator = { presenter?.isPhraseValid(it) == true }
            input.editText.addTextChangedListener(object : TextChangeWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    // Set before the presenter is told, so suggestions offered for this text are
                    // written into this input.
                    current = input
                    presenter?.onTextChanged(editable?.toString()?.trim().orEmpty())
                    // Recomputed on every change from all inputs: with 12 inputs and only 11 valid
                    // words, false is passed.
                    presenter?.updateButtonState(inputs.all { !it.isEmpty() && it.isValid() })
                }
            })
            phrases.addView(input, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            inputs += input
        }
    }

    override fun showWordList(wordList: List<String>) {
        suggestions.setSuggestions(wordList)
    }

    /** The words of the list that hold what is being typed. */
    override fun showMessage(message: String) {
        suggestions.showSuggestions(message)
    }

    override fun showEmptyState() {
        btnNext.isEnabled = true
    }

    override fun goBack() {
        btnNext.isEnabled = false
    }

    // Each input gives its trimmed text, and an empty input gives an empty string, so the array is
    // as long as the word count.
    override fun getWords(): Array<String> = inputs.map { it.editText.text?.toString()?.trim().orEmpty() }.toTypedArray()

    override fun showWords(words: Array<String>) {
        navigate(WelcomeRestoreDirections.actionToPassword(words, WelcomeMode.RESTORE.name))
    }

    /** The inputs are emptied for a batch. */
    override fun goToWallet() {
        inputs.forEach { it.editText.setText("") }
    }

    /** A batch of words (separated by ';', ',' or new lines) fills the inputs in order. */
    override fun showError(error: String) {
        // Spaces and tabs also split, and runs of separators give no empty items. "a, b;;c" fills
        // inputs 1 to 3 with a, b and c. Words beyond inputs.size are dropped, and with fewer
        // words the later inputs keep their text.
        error.split(Regex("[;,\\s]+")).filter { it.isNotEmpty() }.take(inputs.size)
            .forEachIndexed { i, word -> inputs[i].editText.setText(word) }
    }

    override fun addListeners() {
        btnNext.setOnClickListener { presenter?.restoreInput() }
        btnBatch.setOnClickListener {
            val dialog = BatchInputDialog(requireContext(), RestoreCallback { presenter?.submitSeed(it) })
            // Fires when the dialog closes by submit or by cancel, so the editor listener is
            // always released.
            dialog.setOnDismissListener { dialog.clearEditorListener() }
            dialog.show()
        }
    }

    // Undoes addListeners, so the buttons no longer call into the presenter.
    override fun clearListeners() {
        btnNext.setOnClickListener(null)
        btnBatch.setOnClickListener(null)
    }
}
