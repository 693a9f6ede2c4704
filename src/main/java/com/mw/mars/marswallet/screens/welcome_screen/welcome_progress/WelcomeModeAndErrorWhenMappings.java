/*
 * Static tables that map enum ordinals to dense case numbers for switches. Index a table by
 * value.ordinal() to get 1 to n, or 0 for a value the table does not list.
 */
package com.mw.mars.marswallet.screens.welcome_screen.welcome_progress;

import com.mw.mars.marswallet.core.helpers.NodeConnectionError;
import com.mw.mars.marswallet.core.helpers.WelcomeMode;

// Lookup tables for switches over WelcomeMode and NodeConnectionError.
public abstract class WelcomeModeAndErrorWhenMappings {
    /**
     * Sized by the enum's value count, so every ordinal is a valid index. Tables 0 and 2 cover the
     * same four modes in different case orders, so a switch must read the table it was written
     * against.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[WelcomeMode.values().length];
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;

    static {
        $EnumSwitchMapping$0[WelcomeMode.RESTORE.ordinal()] = 1;
        $EnumSwitchMapping$0[WelcomeMode.RESTORE_AUTOMATIC.ordinal()] = 2;
        $EnumSwitchMapping$0[WelcomeMode.OPEN.ordinal()] = 3;
        $EnumSwitchMapping$0[WelcomeMode.CREATE.ordinal()] = 4;
        // Only two errors get cases. Any other NodeConnectionError maps to 0 and falls to the
        // switch's default branch.
        $EnumSwitchMapping$1 = new int[NodeConnectionError.values().length];
        $EnumSwitchMapping$1[NodeConnectionError.HOST_RESOLVED_ERROR.ordinal()] = 1;
        $EnumSwitchMapping$1[NodeConnectionError.NODE_PROTOCOL_INCOMPATIBLE.ordinal()] = 2;
        $EnumSwitchMapping$2 = new int[WelcomeMode.values().length];
        $EnumSwitchMapping$2[WelcomeMode.OPEN.ordinal()] = 1;
        $EnumSwitchMapping$2[WelcomeMode.CREATE.ordinal()] = 2;
        $EnumSwitchMapping$2[WelcomeMode.RESTORE.ordinal()] = 3;
        $EnumSwitchMapping$2[WelcomeMode.RESTORE_AUTOMATIC.ordinal()] = 4;
    }
}
