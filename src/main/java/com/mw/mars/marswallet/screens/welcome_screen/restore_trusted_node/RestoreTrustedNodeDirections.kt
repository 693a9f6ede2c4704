/*
 * Factory that builds the navigation action to the welcome progress screen, with seed left null
 * unless given.
 */
package com.mw.mars.marswallet.screens.welcome_screen.restore_trusted_node

import androidx.navigation.NavDirections

@Suppress("UNCHECKED_CAST", "UNUSED_VARIABLE", "NAME_SHADOWING")
object RestoreTrustedNodeDirections {
  public fun actionRestoreTrustedNodeFragmentToWelcomeProgressFragment(
    pass: String?,
    mode: String,
    seed: Array<String>? = null
  ): NavDirections = ActionRestoreTustedNodeFragmentToWelcomeProgressFragment(pass, mode, seed)
}
