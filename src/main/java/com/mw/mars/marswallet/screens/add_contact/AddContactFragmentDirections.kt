/*
 * Builds the add-contact screen's outgoing navigation. Its one action wraps an optional
 * categoryId, null by default, in ActionAddContactFragmentToEditCategoryFragment.
 */
package com.mw.mars.marswallet.screens.add_contact

import androidx.navigation.NavDirections

class AddContactFragmentDirections private constructor() {
    companion object {
        fun actionAddContactFragmentToEditCategoryFragment(
            categoryId: String? = null
        ): NavDirections = ActionAddContactFragmentToEditCategoryFragment(
            categoryId
        )
    }
}
