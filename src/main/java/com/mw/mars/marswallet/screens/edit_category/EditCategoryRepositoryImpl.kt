package com.mw.mars.marswallet.screens.edit_category

import com.mw.mars.marswallet.base_screen.BaseRepository
import com.mw.mars.marswallet.core.helpers.Tag
import com.mw.mars.marswallet.core.helpers.TagHelper

/** The categories in TagHelper; categoryId names the one edited (null for a new one). */
class EditCategoryRepositoryImpl(private val categoryId: String?) : BaseRepository(), EditCategoryRepository {
    override fun getCategories(): List<Tag> = TagHelper.getAll()

    override fun getCategoryByName(name: String): Tag? = TagHelper.find(name)

    override fun getCurrentCategory(): Tag? = TagHelper.find(categoryId)

    override fun saveCategory(category: Tag) = TagHelper.save(category, categoryId)
}
