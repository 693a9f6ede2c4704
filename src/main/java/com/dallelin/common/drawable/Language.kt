package com.dallelin.common.drawable

/** A language the app offers: code as in Locale ("en", "zh"), English name, name in itself. */
data class Language(val code: String, val name: String, val nativeName: String)
