/*
 * Builds the two actions leaving the progress screen; their arguments are optional and default to
 * null and false.
 */
package com.mw.mars.marswallet.screens.welcome_screen.welcome_progress

import androidx.navigation.NavDirections

object WelcomeProgressFragmentDirections {

    fun actionWelcomeOpen(mode: String? = null): NavDirections = WelcomeProgressToOpenDirections(mode)

    fun actionWithFlag(hasBackArrow: Boolean = false): NavDirections = WelcomeProgressToCreateAction(hasBackArrow)

}
