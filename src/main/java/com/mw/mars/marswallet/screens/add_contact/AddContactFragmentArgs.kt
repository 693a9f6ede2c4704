/*
 * Reads the screen's optional address argument from a Bundle; when the "address" key is absent,
 * the address is null.
 */
package com.mw.mars.marswallet.screens.add_contact

import android.os.Bundle
import androidx.navigation.NavArgs

data class AddContactFragmentArgs(
    val address: String? = null
) : NavArgs {
	companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AddContactFragmentArgs {
            // The class loader is set before anything is read from the Bundle.
            bundle.setClassLoader(AddContactFragmentArgs::class.java.classLoader)

            return AddContactFragmentArgs(
                if (bundle.containsKey("address")) bundle.getString("address") else null
            )
        }
    }
}
