/*
 * Reads the required name argument for the wallet screen out of a navigation Bundle. The class
 * loader is set before reading, and a missing key or a null value each throws
 * IllegalArgumentException instead of falling back to a default.
 */
package com.mw.mars.marswallet.screens.other_wallet

import android.os.Bundle
import androidx.navigation.NavArgs

data class OtherWalletFragmentArgs(
        val name: String
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OtherWalletFragmentArgs {
            bundle.setClassLoader(OtherWalletFragmentArgs::class.java.classLoader)
            val __name: String
            if (bundle.containsKey("name")) {
                __name = bundle.getString("name")
                        ?: throw IllegalArgumentException("Argument \"name\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"name\" is missing and does not have an android:defaultValue")
            }
            return OtherWalletFragmentArgs(__name)
        }
    }
}
