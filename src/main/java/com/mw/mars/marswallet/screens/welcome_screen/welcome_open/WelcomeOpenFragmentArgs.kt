/*
 * Carries the optional mode string for WelcomeOpenFragment and rebuilds it from a navigation
 * Bundle.
 */
package com.mw.mars.marswallet.screens.welcome_screen.welcome_open

import android.os.Bundle
import androidx.navigation.NavArgs

data class WelcomeOpenFragmentArgs (
    val mode: String? = null
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WelcomeOpenFragmentArgs {
            bundle.classLoader = WelcomeOpenFragmentArgs::class.java.classLoader
            val __mode : String?
            if (bundle.containsKey("mode")) {
                __mode = bundle.getString("mode")
            } else {
                __mode = null
            }
            return WelcomeOpenFragmentArgs(__mode)
        }
    }

}
