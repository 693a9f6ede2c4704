/*
 * Holds the shared WelcomeOpenCompanion, created with a null argument, for this screen's
 * navigation.
 */
package com.mw.mars.marswallet.screens.welcome_screen.welcome_open;

public abstract class WelcomeOpenDirections {
    public static final WelcomeOpenCompanion Companion = new WelcomeOpenCompanion(null);
}
