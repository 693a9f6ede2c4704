/*
 * Shows the category editor and loads an existing category's name and colour into the fields. Save
 * taps go to EditCategoryPresenterImpl. The presenter's results come back as field errors, a
 * disabled save button or a return to the previous screen. The categoryId argument selects the
 * category for the repository and, through getName, tells the presenter whether it is editing.
 */
package com.mw.mars.marswallet.screens.edit_category

import androidx.navigation.fragment.findNavController
import com.mw.mars.marswallet.base_screen.BaseFragment
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.base_screen.MvpRepository
import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.core.helpers.Tag
import com.mw.mars.marswallet.core.helpers.TagColor
import com.mw.mars.marswallet.mainnet.R
import kotlinx.android.synthetic.main.fragment_edit_category.*

/** A new category (no categoryId) or an existing one: its name and colour. */
class EditCategoryFragment : BaseFragment<EditCategoryPresenterImpl>(), EditCategoryView {

    // The order must follow TagColor's ordinals, since showCategory indexes this list by ordinal
    // and getTagColor maps a position back through TagColor.values().
    private val colorButtons get() = listOf(color_red, color_orange, color_yellow, color_green, color_blue, color_pink)

    override fun onControllerGetContentLayoutId() = R.layout.fragment_edit_category

    override fun getTitleText(): String = getString(R.string.edit_category)

    override fun initPresenter(): BasePresenter<out MvpView, out MvpRepository> =
        EditCategoryPresenterImpl(this, EditCategoryRepositoryImpl(arguments?.getString("categoryId")), EditCategoryState())

    override fun addListeners() {
        btnSave.setOnClickListener { presenter?.save() }
    }

    override fun clearListeners() {
        btnSave.setOnClickListener(null)
    }

    override fun showCategory(category: Tag) {
        categoryName.setText(category.label)
        colorButtons[category.color.ordinal].isChecked = true
    }

    /** An edited category's screen, below this one, shows it again by its (new) name. */
    override fun showSavedCategory(savedTag: Tag) {
        // Sent only when editing; a new category's save passes nothing back.
        if (name.isNotEmpty()) findNavController().previousBackStackEntry?.savedStateHandle?.set("categoryId", savedTag.name)
        findNavController().popBackStack()
    }

    /** editable: the name is accepted; enabled: false shows why not (empty or taken). */
    override fun setEditable(editable: Boolean, enabled: Boolean) {
        // editable true clears the error whatever enabled is.
        categoryName.error = when {
            editable -> null
            enabled -> getString(R.string.category_name_exists)
            else -> getString(R.string.category_name_empty)
        }
    }

    override fun setLoading(value: Boolean) {
        btnSave.isEnabled = !value
    }

    override fun getCategoryInput(): String = categoryName.text.toString()

    // With no button checked, indexOfFirst gives -1, which is coerced to 0, so the first TagColor
    // is used.
    override fun getTagColor(): TagColor = TagColor.values()[colorButtons.indexOfFirst { it.isChecked }.coerceAtLeast(0)]

    override fun getName(): String = arguments?.getString("categoryId").orEmpty()

}
