/*
 * Reads the seed argument from a navigation Bundle into a NavArgs holder. It fails fast with
 * IllegalArgumentException when the key is absent or maps to null, so callers always get a
 * non-null array.
 */
package com.mw.mars.marswallet.screens.welcome_screen.welcome_confirm

import android.os.Bundle
import androidx.navigation.NavArgs

data class WelcomeConfirmFragmentArgs(
    val seed: Array<String>
) : NavArgs {
    @Suppress("CanBeVal", "UNCHECKED_CAST")
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WelcomeConfirmFragmentArgs {
            // The class loader is set before reading so any parcelled values in the bundle
            // unmarshal with this class's loader.
            bundle.setClassLoader(WelcomeConfirmFragmentArgs::class.java.classLoader)
            val seed : Array<String>
            if (bundle.containsKey("seed")) {
                seed = bundle.getStringArray("seed") ?: throw java.lang.IllegalArgumentException("Argument \"seed\" is marked as non-null but was passed a null value.")
            } else {
                throw java.lang.IllegalArgumentException("Required argument \"seed\" is missing and does not have an android:defaultValue")
            }
            return WelcomeConfirmFragmentArgs(seed)
        }
    }
}
