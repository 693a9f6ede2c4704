/*
 * Five lookup tables, each turning a PasswordStrengthView.Strength ordinal into a case number
 * counted from 1; a constant that a table does not list reads 0, which matches no case.
 */
package com.mw.mars.marswallet.core.views;

public abstract class PasswordStrengthMapping {
    /**
     * Only this table is sized in its initializer; the other four are built in the static block,
     * all with the length of Strength.values().
     */
    public static final int[] $EnumSwitchMapping$0 = new int[PasswordStrengthView.Strength.values().length];
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;
    public static final int[] $EnumSwitchMapping$3;
    public static final int[] $EnumSwitchMapping$4;

    static {
        $EnumSwitchMapping$0[PasswordStrengthView.Strength.VERY_WEAK.ordinal()] = 1;
        $EnumSwitchMapping$1 = new int[PasswordStrengthView.Strength.values().length];
        $EnumSwitchMapping$1[PasswordStrengthView.Strength.VERY_WEAK.ordinal()] = 1;
        // Tables 1 and 2 each add one level: WEAK gets 2, and table 2 adds MEDIUM as 3.
        $EnumSwitchMapping$1[PasswordStrengthView.Strength.WEAK.ordinal()] = 2;
        $EnumSwitchMapping$2 = new int[PasswordStrengthView.Strength.values().length];
        $EnumSwitchMapping$2[PasswordStrengthView.Strength.VERY_WEAK.ordinal()] = 1;
        $EnumSwitchMapping$2[PasswordStrengthView.Strength.WEAK.ordinal()] = 2;
        $EnumSwitchMapping$2[PasswordStrengthView.Strength.MEDIUM.ordinal()] = 3;
        $EnumSwitchMapping$3 = new int[PasswordStrengthView.Strength.values().length];
        // Table 3 numbers EMPTY 1, STRONG 2, VERY_STRONG 3, so WEAK looked up here gives 0.
        $EnumSwitchMapping$3[PasswordStrengthView.Strength.EMPTY.ordinal()] = 1;
        $EnumSwitchMapping$3[PasswordStrengthView.Strength.STRONG.ordinal()] = 2;
        $EnumSwitchMapping$3[PasswordStrengthView.Strength.VERY_STRONG.ordinal()] = 3;
        $EnumSwitchMapping$4 = new int[PasswordStrengthView.Strength.values().length];
        $EnumSwitchMapping$4[PasswordStrengthView.Strength.EMPTY.ordinal()] = 1;
        $EnumSwitchMapping$4[PasswordStrengthView.Strength.VERY_STRONG.ordinal()] = 2;
    }
}
