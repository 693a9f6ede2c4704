package com.mw.mars.marswallet.screens.change_address;

import com.mw.mars.marswallet.core.helpers.TrashManager$ActionType;

public abstract class ChangeAddressActionMapping {
    // Switch index for each trash action type.
    public static final int[] $EnumSwitchMapping$0 = new int[TrashManager$ActionType.values().length];

    static {
        $EnumSwitchMapping$0[TrashManager$ActionType.Added.ordinal()] = 1;
        $EnumSwitchMapping$0[TrashManager$ActionType.Restored.ordinal()] = 2;
        $EnumSwitchMapping$0[TrashManager$ActionType.Removed.ordinal()] = 3;
    }
}
