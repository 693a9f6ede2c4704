/*
 * Factory for navigation actions out of the save-address screen; actionEditCategory defaults
 * categoryId to null.
 */
package com.mw.mars.marswallet.screens.save_address

import androidx.navigation.NavDirections

class SaveAddressFragmentDirections(marker: Any?) {
    companion object {
        fun actionEditCategory(
            categoryId: String? = null
        ): NavDirections = ActionSaveAddressToEditCategory(
                categoryId
            )
    }
}
