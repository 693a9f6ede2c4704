/*
 * Builds the navigation action to the category editor, passing a null categoryId through
 * unchanged.
 */
package com.mw.mars.marswallet.screens.addresses_add

import androidx.navigation.NavDirections

class AddressesAddDirections private constructor() {
    companion object {
        fun actionToEditCategory(categoryId: String? = null): NavDirections = AddressesAddToEditCategoryDirections(categoryId)
    }
}
