package com.mw.mars.marswallet.screens.language

import com.mw.mars.marswallet.base_screen.BaseRepository
import com.mw.mars.marswallet.core.helpers.PreferencesManager
import com.dallelin.common.drawable.Language
import com.dallelin.common.drawable.LanguageHolder

class LanguageRepositoryImpl : BaseRepository(), LanguageRepository {
    /**
     * Applies the language in memory first, then stores only its code under KEY_LANGUAGE_CODE.
     */
    override fun setSelectedLanguage(language: Language) {
        LanguageHolder.LanguageManager.setSelectedLanguage(language)
        PreferencesManager.instance.put("KEY_LANGUAGE_CODE", language.code)
    }

    override fun getSelectedLanguage(): Language = LanguageHolder.LanguageManager.getSelectedLanguage()

    /**
     * Yields an empty list when no language map is loaded.
     */
    override fun getLanguageList(): List<Language> =
        LanguageHolder.LanguageManager.languageMap?.values?.toList() ?: emptyList()
}
