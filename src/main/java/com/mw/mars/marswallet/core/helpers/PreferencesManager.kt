/*
 * Each accessor fetches the "mars_wallet" preferences again from MarsApplication.instance, so that
 * instance must exist before the first call. Missing keys read as null for strings, 0 for ints and
 * false for booleans unless a default is given. Writes use apply(), which makes the change visible
 * in memory at once and saves it to disk in the background.
 */
package com.mw.mars.marswallet.core.helpers

import android.content.Context
import android.content.SharedPreferences
import com.mw.mars.marswallet.core.MarsApplication

/**
 * The app's settings (keys KEY_*), in the application's shared preferences. Read from the start
 * of MarsApplication.onCreate, before any other set-up.
 */
object PreferencesManager {
    /**
     * This is looked up on every access, not cached.
     */
    private val preferences: SharedPreferences
        get() = MarsApplication.instance.getSharedPreferences("mars_wallet", Context.MODE_PRIVATE)

    fun getString(key: String): String? = preferences.getString(key, null)

    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean = preferences.getBoolean(key, defaultValue)

    fun getInt(key: String): Int = preferences.getInt(key, 0)

    fun getLong(key: String, defaultValue: Long): Long = preferences.getLong(key, defaultValue)

    /**
     * A null value removes the key, as SharedPreferences treats putString with null.
     */
    fun put(key: String, value: String?) = preferences.edit().putString(key, value).apply()

    fun putBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    fun putInt(key: String, value: Int) = preferences.edit().putInt(key, value).apply()

    fun putLong(key: String, value: Long) = preferences.edit().putLong(key, value).apply()

    /**
     * Removes every setting, including the categories TagHelper keeps under KEY_TAGS.
     */
    fun clear() = preferences.edit().clear().apply()
}
