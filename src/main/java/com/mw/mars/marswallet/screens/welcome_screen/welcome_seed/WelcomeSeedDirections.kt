/*
 * Factory that wraps a seed word array in the navigation action to the confirm screen; the class
 * cannot be instantiated.
 */
package com.mw.mars.marswallet.screens.welcome_screen.welcome_seed

import androidx.navigation.NavDirections

class WelcomeSeedDirections private constructor() {
  companion object {
    fun actionWelcomeSeedFragmentToWelcomeConfirmFragment(seed: Array<String>): NavDirections =
        ActionWelcomeSeedFragmentToWelcomeConfirmFragment(seed)
  }
}
