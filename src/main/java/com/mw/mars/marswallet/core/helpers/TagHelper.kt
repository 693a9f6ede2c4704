package com.mw.mars.marswallet.core.helpers

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/** The address categories, kept as JSON in the settings (KEY_TAGS); each saved category is announced. */
object TagHelper {
    private const val KEY_TAGS = "KEY_TAGS"
    private val gson = Gson()
    private val subject = PublishSubject.create<Tag>()

    @Synchronized
    fun getAll(): List<Tag> =
        PreferencesManager.getString(KEY_TAGS)?.let { gson.fromJson<List<Tag>>(it, object : TypeToken<List<Tag>>() {}.type) }
            ?: emptyList()

    fun find(name: String?): Tag? = getAll().firstOrNull { it.name == name }

    /** The categories that hold the address. */
    fun getTags(address: String): List<Tag> = getAll().filter { address in it.walletIds }

    /** Adds or replaces the category with the same name, or the one named replaced (the name a rename changes). */
    @Synchronized
    fun save(tag: Tag, replaced: String? = null) {
        store(getAll().filter { it.name != tag.name && it.name != replaced } + tag)
        subject.onNext(tag)
    }

    @Synchronized
    fun delete(tag: Tag) = store(getAll().filter { it.name != tag.name })

    /** Puts the address into exactly the given categories. */
    @Synchronized
    fun setForAddress(address: String, tags: List<Tag>) {
        val names = tags.map { it.name }.toSet()
        store(getAll().map { tag ->
            tag.walletIds.remove(address)
            if (tag.name in names) tag.walletIds.add(address)
            tag
        })
    }

    /** The categories saved from now on (a new one is selected by the screen that asked for it). */
    fun tagsObservable(): Observable<Tag> = subject

    private fun store(tags: List<Tag>) {
        PreferencesManager.put(KEY_TAGS, gson.toJson(tags))
    }
}
