/*
 * Describes the move from the add-contact screen to the category editor, and carries an optional
 * categoryId in the argument Bundle under the key "categoryId".
 */
package com.mw.mars.marswallet.screens.add_contact

import android.os.Bundle
import androidx.navigation.NavDirections
import com.mw.mars.marswallet.mainnet.R

internal data class ActionAddContactFragmentToEditCategoryFragment(
    val categoryId: String? = null
) : NavDirections {
    @Suppress("CAST_NEVER_SUCCEEDS")
    override fun getArguments() = Bundle().apply {
        // A null categoryId is still written, so the key is always present in the Bundle.
        putString("categoryId", this@ActionAddContactFragmentToEditCategoryFragment.categoryId)
    }
    override fun getActionId() = R.id.action_addContactFragment_to_editCategoryFragment
}
