/*
 * Re-exports WelcomeSeedDirections.Companion as a static field of the same name.
 */
package com.mw.mars.marswallet.screens.welcome_screen.welcome_seed;

public abstract class WelcomeSeedCompanion {
    public static final WelcomeSeedDirections.Companion Companion = WelcomeSeedDirections.Companion;
}
