/*
 * Gives the view the language list with the first entry kept on top, and saves a confirmed choice
 * before restarting through the view's logOut.
 */
package com.mw.mars.marswallet.screens.language

import com.mw.mars.marswallet.base_screen.BasePresenter
import com.dallelin.common.drawable.Language

class LanguagePresenterImpl(
    view: LanguageView,
    repository: LanguageRepository
) : BasePresenter<LanguageView, LanguageRepository>(view, repository),
    LanguagePresenter {

    fun selectLanguage(language: Language) {
        // Compared by code, so picking the current language does nothing.
        if (language.code != repository.selectedLanguage.code) {
            view.showSelectedLanguage(language)
        }
    }

    override fun init() {
        super.init()
        // The repository returns an empty list when no language map is loaded.
        val list = repository.languageList
        // The first language stays on top, the rest are sorted
        val languages = if (list.isEmpty()) list else list - list[0]
        val sortedLanguages: MutableList<Language> = ArrayList(languages)
        if (sortedLanguages.size > 1) {
            sortedLanguages.sortWith(CoinComparator())
        }
        // An empty list stays empty, and the view gets no entries.
        if (list.isNotEmpty()) sortedLanguages.add(0, list[0])
        view.showLanguages(sortedLanguages, repository.selectedLanguage)
    }

    fun applyLanguage(language: Language) {
        repository.selectedLanguage = language
        view.logOut()
    }
}
