/*
 * Factory for the two navigation actions that leave the category screen; each call wraps its
 * argument in a new directions object.
 */
package com.mw.mars.marswallet.screens.category

import androidx.navigation.NavDirections
import com.mw.mars.marswallet.core.entities.WalletAddress

class CategoryFragmentDirections private constructor() {

    companion object {

        /**
         * Accepts a null id, which is passed on unchanged.
         */
        fun toEditCategory(categoryId: String?): NavDirections {
            return ActionToEditCategoryFragment(
                categoryId
            )
        }


        fun toAddress(walletAddress: WalletAddress): NavDirections {
            return ActionToAddressFragment(
                walletAddress
            )
        }
    }
}
