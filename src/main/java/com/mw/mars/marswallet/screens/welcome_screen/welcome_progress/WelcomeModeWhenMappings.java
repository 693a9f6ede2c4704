/*
 * Two switch tables for WelcomeMode. Each is indexed by ordinal and gives a case number from 1 to
 * 4, or 0 for a mode it does not list.
 */
package com.mw.mars.marswallet.screens.welcome_screen.welcome_progress;

import com.mw.mars.marswallet.core.helpers.WelcomeMode;

// Lookup tables for switches over WelcomeMode.
public abstract class WelcomeModeWhenMappings {
    public static final int[] $EnumSwitchMapping$0 = new int[WelcomeMode.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        $EnumSwitchMapping$0[WelcomeMode.OPEN.ordinal()] = 1;
        $EnumSwitchMapping$0[WelcomeMode.RESTORE.ordinal()] = 2;
        $EnumSwitchMapping$0[WelcomeMode.RESTORE_AUTOMATIC.ordinal()] = 3;
        $EnumSwitchMapping$0[WelcomeMode.CREATE.ordinal()] = 4;
        // The second table orders the modes OPEN, CREATE, RESTORE, RESTORE_AUTOMATIC. For example,
        // RESTORE is case 2 in the first table and case 3 here.
        $EnumSwitchMapping$1 = new int[WelcomeMode.values().length];
        $EnumSwitchMapping$1[WelcomeMode.OPEN.ordinal()] = 1;
        $EnumSwitchMapping$1[WelcomeMode.CREATE.ordinal()] = 2;
        $EnumSwitchMapping$1[WelcomeMode.RESTORE.ordinal()] = 3;
        $EnumSwitchMapping$1[WelcomeMode.RESTORE_AUTOMATIC.ordinal()] = 4;
    }
}
