/*
 * Navigation action from the save-address screen to the category editor, passing an optional
 * categoryId in its argument Bundle; instances compare and hash by categoryId alone.
 */
package com.mw.mars.marswallet.screens.save_address

import android.os.Bundle
import androidx.navigation.NavDirections
import com.mw.mars.marswallet.mainnet.R

internal class ActionSaveAddressToEditCategory(
    private val categoryId: String?
) : NavDirections {
    override fun getActionId(): Int = R.id.action_saveAddressFragment_to_editCategoryFragment

    override fun getArguments(): Bundle {
        val result = Bundle()
        // A null categoryId is still stored under the key, with a null value.
        result.putString("categoryId", this.categoryId)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as ActionSaveAddressToEditCategory

        if (categoryId != other.categoryId) return false

        return true
    }

    override fun hashCode(): Int {
        // Two null ids hash to 0, in line with equals treating them as equal.
        return categoryId?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "ActionSaveAddressFragmentToEditCategoryFragment(categoryId=$categoryId)"
    }
}
