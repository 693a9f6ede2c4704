package com.mw.mars.marswallet.screens.language

import com.mw.mars.marswallet.base_screen.BasePresenter
import com.dallelin.common.drawable.Language

class LanguagePresenter2(
    view: LanguageView,
    repository: LanguageRepository
) : BasePresenter<LanguageView, LanguageRepository>(view, repository),
    LanguagePresenter {

    /**
     * Choosing the language that is already active, compared by code, does nothing.
     */
    fun selectLanguage(language: Language) {
        if (language.code != repository.selectedLanguage.code) {
            view.showSelectedLanguage(language)
        }
    }

    override fun init() {
        super.init()
        // list[0] throws if the repository returns an empty list.
        val list = repository.languageList
        // The first language stays on top, the rest are sorted
        val languages = list - list[0]
        val sortedLanguages: MutableList<Language> = ArrayList(languages)
        if (sortedLanguages.size > 1) {
            sortedLanguages.sortWith(CoinComparator())
        }
        sortedLanguages.add(0, list[0])
        view.showLanguages(sortedLanguages, repository.selectedLanguage)
    }

    /**
     * Stores the choice first, then restarts the UI through logOut.
     */
    fun applyLanguage(language: Language) {
        repository.selectedLanguage = language
        view.logOut()
    }
}
