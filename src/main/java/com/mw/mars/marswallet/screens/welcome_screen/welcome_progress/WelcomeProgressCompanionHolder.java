/*
 * Exposes the single WelcomeProgressFragmentDirections instance under the name Companion, for
 * building navigation actions.
 */
package com.mw.mars.marswallet.screens.welcome_screen.welcome_progress;

public abstract class WelcomeProgressCompanionHolder {
    public static final WelcomeProgressFragmentDirections Companion = WelcomeProgressFragmentDirections.INSTANCE;
}
