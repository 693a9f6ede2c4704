/*
 * Builds the two navigation actions that leave the welcome-create screen, one to the description
 * screen and one to the restore screen; each carries only its action id and no arguments. The
 * private constructor leaves the companion functions as the only entry point.
 */
package com.mw.mars.marswallet.screens.welcome_screen.welcome_create

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.mw.mars.marswallet.mainnet.R

class WelcomeCreateFragmentDirections private constructor() {
    companion object {
        fun actionWelcomeCreateFragmentToWelcomeDescriptionFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_welcomeCreateFragment_to_welcomeDescriptionFragment)
        fun actionWelcomeCreateFragmentToWelcomeRestoreFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_welcomeCreateFragment_to_welcomeRestoreFragment)
    }
}
