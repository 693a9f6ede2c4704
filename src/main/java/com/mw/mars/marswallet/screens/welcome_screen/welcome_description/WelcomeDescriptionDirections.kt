/*
 * Builds the navigation directions from the description screen to the seed screen, using DEFAULT
 * mode and a null seed when the caller passes neither.
 */
package com.mw.mars.marswallet.screens.welcome_screen.welcome_description

import androidx.navigation.NavDirections
import com.mw.mars.marswallet.screens.welcome_screen.welcome_seed.WelcomeSeedMode

class WelcomeDescriptionDirections private constructor() {
    companion object {
        fun toSeedDirections(mode: WelcomeSeedMode = WelcomeSeedMode.DEFAULT, seed: String?=null): NavDirections =
                WelcomeDescriptionToSeedAction(mode, seed)
    }
}
