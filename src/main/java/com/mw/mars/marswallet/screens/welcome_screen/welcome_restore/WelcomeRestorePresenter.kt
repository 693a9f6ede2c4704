/*
 * Links the restore view to its repository. When the view is created it loads the words into the
 * shared MnemonicWords state, and later checks whether a phrase is valid against that same state.
 */
package com.mw.mars.marswallet.screens.welcome_screen.welcome_restore

import com.mw.mars.marswallet.base_screen.BasePresenter

class WelcomeRestorePresenter(
    currentView: RestoreView,
    currentRepository: RestoreRepository,
    private val state: MnemonicWords
) : BasePresenter<RestoreView, RestoreRepository>(currentView, currentRepository),
    RestorePresenter {

    override fun onViewCreated() {
        super.onViewCreated()
        view.init()
        // The words must be stored before wordCount is read on the next line.
        state.words = repository.getWords()
        view.showWordCount(state.wordCount)
        val words = state.words
        if (words != null) {
            view.showWordList(words)
        }
    }

    override fun updateButtonState(valid: Boolean) {
        if (valid) {
            view.showEmptyState()
        } else {
            view.goBack()
        }
    }

    override fun restoreInput() {
        val input = view.getWords()
        view.showWords(input)
    }

    override fun onTextChanged(text: String) {
        view.showMessage(text)
    }


    override fun submitSeed(seed: String) {
        view.goToWallet()
        view.showError(seed)
    }

    override fun isPhraseValid(data: String?): Boolean {
        // This is false for null or empty input, and also while state.words is still null, which
        // is the case before onViewCreated has run.
        return !data.isNullOrEmpty() && state.words?.contains(data) == true
    }
}
