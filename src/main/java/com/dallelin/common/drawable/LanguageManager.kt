package com.dallelin.common.drawable

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * The languages the app offers and the one in use. The choice is kept by the caller (KEY_LANGUAGE_CODE)
 * and applied at start; activities take it through wrap().
 */
object LanguageManager {
    val languageMap: Map<String, Language> = linkedMapOf(
        "en" to Language("en", "English", "English"),
        "zh" to Language("zh", "Chinese", "中文")
    )

    private var current: Language = languageMap[Locale.getDefault().language] ?: languageMap.getValue("en")

    fun getCurrentLanguage(): Language = current

    /** An unknown or blank code keeps the language in use. */
    fun setLanguage(code: String) {
        languageMap[code]?.let { setLanguage(it) }
    }

    fun setLanguage(language: Language) {
        current = language
        val locale = Locale(language.code)
        Locale.setDefault(locale)
        DateUtils.setLocale(locale)
    }

    /** A context whose resources use the language in use. */
    fun wrap(context: Context): Context {
        val config = Configuration(context.resources.configuration)
        config.setLocale(Locale(current.code))
        return context.createConfigurationContext(config)
    }
}
