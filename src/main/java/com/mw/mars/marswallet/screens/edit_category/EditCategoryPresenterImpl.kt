/*
 * Validates and saves a category. init loads all categories and the one being edited into
 * EditCategoryState. save trims the name and checks it against the stored categories. On success
 * it saves the category and reports back to the view.
 */
package com.mw.mars.marswallet.screens.edit_category

import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.core.helpers.Tag

class EditCategoryPresenterImpl(view: EditCategoryView, repository: EditCategoryRepository, private val state: EditCategoryState) :
    BasePresenter<EditCategoryView, EditCategoryRepository>(view, repository), EditCategoryPresenter {

    override fun init() {
        super.init()
        state.tags = repository.categories
        repository.currentCategory?.let {
            state.tag = it
            view.showCategory(it)
        }
    }

    /**
     * A name is needed, and no other category may have it. An edited category takes the new name and keeps its
     * addresses.
     */
    fun save() {
        state.name = view.categoryInput.trim()
        state.color = view.tagColor
        val other = repository.getCategoryByName(state.name)
        // Editing is decided by the categoryId argument being non-empty.
        val editing = view.name.isNotEmpty()
        when {
            state.name.isEmpty() -> view.setEditable(false, false)
            // Renaming "Home" to "Work" when "Work" exists is refused; saving "Home" under its own
            // name passes, since the found tag is the one being edited.
            other != null && (!editing || other.name != state.tag.name) -> view.setEditable(false, true)
            else -> {
                view.setEditable(true, true)
                // The save button stays disabled, since the view pops back right after.
                view.setLoading(true)
                // copy keeps the edited tag's other fields and replaces only its name and colour.
                val tag = if (editing) state.tag.copy(name = state.name, color = state.color) else Tag(state.name, state.color)
                repository.saveCategory(tag)
                view.showSavedCategory(tag)
            }
        }
    }
}
