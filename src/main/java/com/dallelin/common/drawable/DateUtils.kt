/*
 * Formats epoch times as text and builds calendars from epoch seconds. Every formatting call goes
 * through getSimpleDateFormat, which reuses one SimpleDateFormat per pattern under the shared
 * locale until setLocale empties the cache.
 */
package com.dallelin.common.drawable

import android.util.ArrayMap

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

object DateUtils {

    private var locale = Locale("en")

    /**
     * Keyed by pattern string; each entry keeps the locale that was current when it was first
     * built.
     */
    private val formatCache = ArrayMap<String, SimpleDateFormat>()

    fun setLocale(value: Locale) {
        locale = value

        // Cached formats would keep the old locale, so they are dropped and rebuilt on the next
        // request.
        clearCache()
    }

    fun getSimpleDateFormat(pattern: String): SimpleDateFormat {
        var simpleDateFormat = formatCache[pattern]

        if (simpleDateFormat == null) {
            simpleDateFormat = SimpleDateFormat(pattern, locale)
            formatCache[pattern] = simpleDateFormat
        }
        return simpleDateFormat
    }

    private fun clearCache() {
        formatCache.clear()
    }

    fun formatNow(pattern: String): String = getSimpleDateFormat(pattern).format(Date())

    /**
     * Seconds become milliseconds, so 1700 seconds formats as Date(1700000).
     */
    fun formatSeconds(seconds: Long, pattern: String = "yyyy-MM-dd HH:mm:ss") = formatMillis(seconds * 1000, pattern)

    fun formatMillis(millis: Long, pattern: String = "yyyy-MM-dd HH:mm:ss"): String = getSimpleDateFormat(pattern).format(Date(millis))

    fun calendarFromSeconds(seconds: Long) = newCalendar().apply { timeInMillis = seconds * 1000 }

    private fun newCalendar(): Calendar = GregorianCalendar.getInstance()

}
