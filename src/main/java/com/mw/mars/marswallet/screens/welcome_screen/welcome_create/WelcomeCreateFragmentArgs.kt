/*
 * Turns this screen's navigation Bundle into an immutable value holding its single hasBackArrow
 * flag; an absent key and a stored false both produce false, matching the constructor default.
 */
package com.mw.mars.marswallet.screens.welcome_screen.welcome_create

import android.os.Bundle

import androidx.navigation.NavArgs

data class WelcomeCreateFragmentArgs(
    val hasBackArrow: Boolean = false
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WelcomeCreateFragmentArgs {
            // The class loader is set before any value is read, so Parcelable values in the bundle
            // would be unmarshalled with this app's classes.
            bundle.classLoader = WelcomeCreateFragmentArgs::class.java.classLoader
            val __hasBackArrow : Boolean
            if (bundle.containsKey("hasBackArrow")) {
                __hasBackArrow = bundle.getBoolean("hasBackArrow")
            } else {
                __hasBackArrow = false
            }
            return WelcomeCreateFragmentArgs(__hasBackArrow)
        }
    }
}
