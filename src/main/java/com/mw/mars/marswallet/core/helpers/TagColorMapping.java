package com.mw.mars.marswallet.core.helpers;

// Maps each TagColor ordinal to its branch index in a switch over TagColor.
public abstract class TagColorMapping {
    /**
     * Sized from TagColor.values() so every ordinal has a slot; a color not assigned below keeps
     * branch index 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[TagColor.values().length];

    static {
        $EnumSwitchMapping$0[TagColor.Red.ordinal()] = 1;
        $EnumSwitchMapping$0[TagColor.Orange.ordinal()] = 2;
        $EnumSwitchMapping$0[TagColor.Yellow.ordinal()] = 3;
        $EnumSwitchMapping$0[TagColor.Green.ordinal()] = 4;
        $EnumSwitchMapping$0[TagColor.Blue.ordinal()] = 5;
        $EnumSwitchMapping$0[TagColor.Pink.ordinal()] = 6;
    }
}
