/*
 * Maps each TrashActionType ordinal to a switch case number: Added 1, Restored 2, Removed 3; any
 * other type keeps 0.
 */
package com.mw.mars.marswallet.screens.change_address;

import com.mw.mars.marswallet.core.helpers.TrashActionType;

public abstract class ChangeAddressActionMapping {
    // Switch index for each trash action type.
    public static final int[] $EnumSwitchMapping$0 = new int[TrashActionType.values().length];

    static {
        $EnumSwitchMapping$0[TrashActionType.Added.ordinal()] = 1;
        $EnumSwitchMapping$0[TrashActionType.Restored.ordinal()] = 2;
        $EnumSwitchMapping$0[TrashActionType.Removed.ordinal()] = 3;
    }
}
