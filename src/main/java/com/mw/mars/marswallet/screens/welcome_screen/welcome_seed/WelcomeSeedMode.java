/*
 * Two modes; the constructor discards its int, so only name and ordinal distinguish the constants.
 */
package com.mw.mars.marswallet.screens.welcome_screen.welcome_seed;

public enum WelcomeSeedMode {
    DEFAULT(1),
    DISPLAY(2);

    WelcomeSeedMode(int value) {}
}
