/*
 * Creates the open screen's navigation directions: to the create screen with a back-arrow flag
 * that defaults to true, and to the progress screen with password, mode and seed.
 */
package com.mw.mars.marswallet.screens.welcome_screen.welcome_open

import androidx.navigation.NavDirections

class WelcomeOpenDirections private constructor() {
    companion object {
        fun toFlagDirections(hasBackArrow: Boolean = true): NavDirections =
                WelcomeOpenToCreateAction(hasBackArrow)

        fun toProgressDirections(pass: String?, mode: String, seed: Array<String>?): NavDirections =
                WelcomeOpenToProgressAction(pass, mode, seed)
    }
}
