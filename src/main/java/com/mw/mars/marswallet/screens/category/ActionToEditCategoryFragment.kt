/*
 * Navigation directions from the category screen to the edit screen, passing an optional category
 * id as the string argument "categoryId".
 */
package com.mw.mars.marswallet.screens.category

import android.os.Bundle
import androidx.navigation.NavDirections
import com.mw.mars.marswallet.mainnet.R

internal class ActionToEditCategoryFragment(private val categoryId: String?) :
    NavDirections {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as ActionToEditCategoryFragment

        if (categoryId != other.categoryId) return false

        return true
    }

    override fun hashCode(): Int {
        // A null id hashes to 0, so every null-id instance has the same hash and, by equals, is
        // equal to the others.
        return categoryId?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "ActionCategoryFragmentToEditCategoryFragment(categoryId=$categoryId)"
    }

    override fun getArguments(): Bundle {
        val result = Bundle()
        // A null id is still stored under the key, with a null value.
        result.putString("categoryId", this.categoryId)
        return result
    }

    override fun getActionId(): Int {
        return R.id.action_categoryFragment_to_editCategoryFragment
    }
}
