/*
 * Provides the factory that builds the navigation action to the welcome progress screen,
 * forwarding pass, mode and seed without changes.
 */
package com.mw.mars.marswallet.screens.welcome_screen.restore_mode_choice

import androidx.navigation.NavDirections

class RestoreModeChoiceFragmentDirections private constructor() {
  companion object {
    @JvmStatic
    fun createAction(
        pass: String?,
        mode: String,
        seed: Array<String>?
    ): NavDirections = ActionRestoreModeChoiceFragmentToWelcomeProgressFragment(pass, mode, seed)
  }
}
