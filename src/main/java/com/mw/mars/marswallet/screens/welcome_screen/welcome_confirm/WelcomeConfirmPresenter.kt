/*
 * Drives the seed confirmation screen. onCreate loads the repository from the view's data, then
 * onViewCreated shows the options grid and a shuffled copy of the phrases, so loadData must run
 * first. The click listener checks each choice through isCorrectSeed, and the button and back
 * callbacks forward to view navigation or alerts.
 */
package com.mw.mars.marswallet.screens.welcome_screen.welcome_confirm

import com.mw.mars.marswallet.base_screen.BasePresenter

class WelcomeConfirmPresenter(currentView: WelcomeConfirmView, currentRepository: WelcomeConfirmRepository) :
    BasePresenter<WelcomeConfirmView, WelcomeConfirmRepository>(currentView, currentRepository), WelcomeConfirmContract {

    /**
     * Checks if the given seed string (from the options grid) matches the correct seed phrase at
     * the specified index.
     */
    fun isCorrectSeed(index: Int, selectedSeed: String): Boolean {
        // The index is 1-based. With 12 phrases, index 12 compares against phrases[11] and index
        // 13 returns false; null phrases count as size 0.
        if (repository.phrases?.size?:0 >= index) {
            return selectedSeed == repository.phrases!![index - 1]
        } else {
            return false
        }
    }

    override fun onNextClicked() {
        view.showReturnSeedAlert()
    }

    override fun onBackClicked() {
        view.navigateToSeedHome()
    }

    override fun showPhrases() {
        repository.phrases?.let {
            view.navigateToCreateSeed(it)
        }
    }

    override fun onCreate() {
        super.onCreate()
        repository.loadData(view.data)
    }

    override fun onViewCreated() {
        super.onViewCreated()
        if (!repository.phrases.isNullOrEmpty()) {
            val shuffledPhrases = repository.phrases!!.toMutableList().apply { shuffle() }
            view.showSeedGrids(repository.getSeedOptions(), shuffledPhrases)
        }
    }

    override fun onPhraseValidated(valid: Boolean) {
        if(valid) {
            view.onSeedCopied()
        } else {
            view.onSeedSaved()
        }
    }
}
