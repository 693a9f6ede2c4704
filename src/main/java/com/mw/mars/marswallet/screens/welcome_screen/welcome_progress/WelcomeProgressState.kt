package com.mw.mars.marswallet.screens.welcome_screen.welcome_progress

import com.mw.mars.marswallet.core.helpers.WelcomeMode

/**
 * The defaults describe create mode with no password and no seed entered yet.
 */
class WelcomeProgressState {
    var mode: WelcomeMode = WelcomeMode.CREATE
    var pass: String = ""
    var enabled: Boolean = false
    var seed: Array<String>? = null
    /** A result of the recovery download (its failure) has been seen. */
    var isProgressReceived: Boolean = false
}
