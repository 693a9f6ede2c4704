/*
 * Holds NavMainFragment's "tab" argument, defaulting to "wallet"; fromBundle reads it from a
 * navigation Bundle.
 */
package com.mw.mars.marswallet.screens.nav_main

import android.os.Bundle
import androidx.navigation.NavArgs

data class NavMainFragmentArgs(val tab: String = "wallet") : NavArgs {
    companion object {
        @JvmStatic fun fromBundle(bundle: Bundle): NavMainFragmentArgs {
            bundle.classLoader = NavMainFragmentArgs::class.java.classLoader
            val __tab : String
            // A missing key yields the default, while a key stored with a null value throws
            // IllegalArgumentException.
            if (bundle.containsKey("tab")) {
                __tab = bundle.getString("tab") ?: throw IllegalArgumentException("Argument \"tab\" is marked as non-null but was passed a null value.")
            } else {
                __tab = "wallet"
            }
            return NavMainFragmentArgs(__tab)
        }
    }
}
