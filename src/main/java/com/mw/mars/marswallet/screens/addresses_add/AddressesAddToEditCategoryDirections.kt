/*
 * Describes one navigation action plus its categoryId argument, stored in a Bundle under the key
 * "categoryId". Equality depends only on categoryId, so two instances with the same ID are
 * interchangeable.
 */
package com.mw.mars.marswallet.screens.addresses_add

import android.os.Bundle
import androidx.navigation.NavDirections
import com.mw.mars.marswallet.mainnet.R

internal class AddressesAddToEditCategoryDirections(private val categoryId: String?) : NavDirections {
    override fun getActionId(): Int = R.id.action_addressesAddFragment_to_editCategoryFragment

    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("categoryId", this.categoryId)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is AddressesAddToEditCategoryDirections && categoryId == other.categoryId
    }

    /**
     * A null categoryId hashes to 0, which agrees with equals treating two nulls as equal.
     */
    override fun hashCode(): Int = categoryId?.hashCode() ?: 0

    override fun toString(): String = "ActionAddressesAddFragmentToEditCategoryFragment(categoryId=$categoryId)"
}
