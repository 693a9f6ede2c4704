/*
 * Stores, deletes and looks up category tags by passing each call straight to TagHelper; findGroup
 * returns null whenever TagHelper.find does.
 */
package com.mw.mars.marswallet.screens.category

import com.mw.mars.marswallet.base_screen.BaseRepository
import com.mw.mars.marswallet.core.helpers.Tag
import com.mw.mars.marswallet.core.helpers.TagHelper

class CategoryRepositoryImpl : BaseRepository(), CategoryRepository {
    override fun saveGroup(tag: Tag) {
        TagHelper.save(tag)
    }

    override fun deleteGroup(tag: Tag) {
        TagHelper.delete(tag)
    }

    override fun findGroup(categoryId: String): Tag? {
        return TagHelper.find(categoryId)
    }
}
