/*
 * Stores and reads the app language by delegating to LanguageManager; setting a language also
 * persists its code under a preference key.
 */
package com.mw.mars.marswallet.screens.language

import com.mw.mars.marswallet.base_screen.BaseRepository
import com.mw.mars.marswallet.core.helpers.PreferencesManager
import com.dallelin.common.drawable.Language
import com.dallelin.common.drawable.LanguageManager

class LanguageRepositoryImpl : BaseRepository(), LanguageRepository {
    override fun setSelectedLanguage(language: Language) {
        LanguageManager.setLanguage(language)
        // Saved after LanguageManager switches, so the stored code matches the language now
        // active.
        PreferencesManager.put("KEY_LANGUAGE_CODE", language.code)
    }

    override fun getSelectedLanguage(): Language = LanguageManager.getCurrentLanguage()

    override fun getLanguageList(): List<Language> =
        LanguageManager.languageMap.values.toList()
}
