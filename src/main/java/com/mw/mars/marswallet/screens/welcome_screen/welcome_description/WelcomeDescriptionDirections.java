/*
 * Holds one shared WelcomeDescriptionCompanion, built with a null argument, from which this
 * screen's navigation directions are taken.
 */
package com.mw.mars.marswallet.screens.welcome_screen.welcome_description;

public abstract class WelcomeDescriptionDirections {
    public static final WelcomeDescriptionCompanion Companion = new WelcomeDescriptionCompanion(null);
}
