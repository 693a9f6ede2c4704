/*
 * Builds the navigation actions that leave the password screen, wrapping each set of arguments in
 * an internal direction class so callers only see NavDirections.
 */
package com.mw.mars.marswallet.screens.create_password

import androidx.navigation.NavDirections
import com.mw.mars.marswallet.screens.welcome_screen.welcome_seed.WelcomeSeedMode

object CreatePasswordDirections {
    fun toWelcomeProgress(pass: String?, mode: String, seed: Array<String>?): NavDirections =
        PasswordToWelcomeProgressDirections(pass, mode, seed)

    fun toRestoreModeChoice(pass: String, seed: Array<String>): NavDirections =
        PasswordToRestoreModeChoiceDirections(pass, seed)

    /**
     * Both parameters have defaults, so a call with no arguments yields DEFAULT mode and a null
     * seed.
     */
    fun toWelcomeSeed(
        mode: WelcomeSeedMode = WelcomeSeedMode.DEFAULT,
        seed: String? = null
    ): NavDirections = PasswordToWelcomeSeedDirections(mode, seed)
}
