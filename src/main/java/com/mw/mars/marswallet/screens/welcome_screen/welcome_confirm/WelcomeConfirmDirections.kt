/*
 * Builds the two navigation actions that leave the confirmation screen, one to the password screen
 * and one back to the seed screen, by wrapping the arguments in the matching NavDirections
 * classes; the defaults let callers omit mode, seed and passChangeMode.
 */
package com.mw.mars.marswallet.screens.welcome_screen.welcome_confirm

import androidx.navigation.NavDirections
import com.mw.mars.marswallet.screens.welcome_screen.welcome_seed.WelcomeSeedMode

object WelcomeConfirmDirections {
  public fun toPassword(
    phrases: Array<String>?,
    mode: String?,
    passChangeMode: Boolean = false
  ): NavDirections = WelcomeConfirmToPasswordDirections(phrases, mode, passChangeMode)

  public fun toSeed(mode: WelcomeSeedMode = WelcomeSeedMode.DEFAULT,seed:String? = null): NavDirections = WelcomeConfirmToSeedDirections(
      mode,seed)

}
