/*
 * Exposes the WelcomeRestoreDirections singleton INSTANCE through a static field named Companion.
 */
package com.mw.mars.marswallet.screens.welcome_screen.welcome_restore;

public abstract class WelcomeRestoreCompanion {
    public static final WelcomeRestoreDirections Companion = WelcomeRestoreDirections.INSTANCE;
}
