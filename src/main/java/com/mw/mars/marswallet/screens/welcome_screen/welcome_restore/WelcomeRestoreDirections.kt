/*
 * Gives the restore screen one entry point for building its navigation to the password screen,
 * with passChangeMode false unless set.
 */
package com.mw.mars.marswallet.screens.welcome_screen.welcome_restore

import androidx.navigation.NavDirections

object WelcomeRestoreDirections {
    fun actionToPassword(phrases: Array<String>?, mode: String?, passChangeMode: Boolean = false): NavDirections =
        WelcomeRestoreToPasswordDirections(phrases = phrases, mode = mode, passChangeMode = passChangeMode)
}
