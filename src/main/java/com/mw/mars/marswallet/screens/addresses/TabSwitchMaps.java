/*
 * Translates each Tab into a small case number for switch statements: six arrays, each indexed by
 * Tab.ordinal() and holding each tab's 1-based position in declaration order.
 */
package com.mw.mars.marswallet.screens.addresses;

public abstract class TabSwitchMaps
{
	/**
	 * Array length follows Tab.values(), so a newly added tab gets an entry of 0, which matches no
	 * case number.
	 */
	public static final int[] $EnumSwitchMapping$0 = new int[Tab.values().length];
	public static final int[] $EnumSwitchMapping$1;
	public static final int[] $EnumSwitchMapping$2;
	public static final int[] $EnumSwitchMapping$3;
	public static final int[] $EnumSwitchMapping$4;
	public static final int[] $EnumSwitchMapping$5;

	/**
	 * Indexing by ordinal rather than getValue keeps indices within 0 to 4; SMALL_ACTIVE, with
	 * value -100 and ordinal 4, maps to 5.
	 */
	static
	{
		$EnumSwitchMapping$0[Tab.ACTIVE.ordinal()] = 1;
		$EnumSwitchMapping$0[Tab.EXPIRED.ordinal()] = 2;
		$EnumSwitchMapping$0[Tab.CONTACTS.ordinal()] = 3;
		$EnumSwitchMapping$0[Tab.SMALL_CONTACTS.ordinal()] = 4;
		$EnumSwitchMapping$0[Tab.SMALL_ACTIVE.ordinal()] = 5;
		$EnumSwitchMapping$1 = new int[Tab.values().length];
		$EnumSwitchMapping$1[Tab.ACTIVE.ordinal()] = 1;
		$EnumSwitchMapping$1[Tab.EXPIRED.ordinal()] = 2;
		$EnumSwitchMapping$1[Tab.CONTACTS.ordinal()] = 3;
		$EnumSwitchMapping$1[Tab.SMALL_CONTACTS.ordinal()] = 4;
		$EnumSwitchMapping$1[Tab.SMALL_ACTIVE.ordinal()] = 5;
		$EnumSwitchMapping$2 = new int[Tab.values().length];
		$EnumSwitchMapping$2[Tab.ACTIVE.ordinal()] = 1;
		$EnumSwitchMapping$2[Tab.EXPIRED.ordinal()] = 2;
		$EnumSwitchMapping$2[Tab.CONTACTS.ordinal()] = 3;
		$EnumSwitchMapping$2[Tab.SMALL_CONTACTS.ordinal()] = 4;
		$EnumSwitchMapping$2[Tab.SMALL_ACTIVE.ordinal()] = 5;
		$EnumSwitchMapping$3 = new int[Tab.values().length];
		$EnumSwitchMapping$3[Tab.ACTIVE.ordinal()] = 1;
		$EnumSwitchMapping$3[Tab.EXPIRED.ordinal()] = 2;
		$EnumSwitchMapping$3[Tab.CONTACTS.ordinal()] = 3;
		$EnumSwitchMapping$3[Tab.SMALL_CONTACTS.ordinal()] = 4;
		$EnumSwitchMapping$3[Tab.SMALL_ACTIVE.ordinal()] = 5;
		$EnumSwitchMapping$4 = new int[Tab.values().length];
		$EnumSwitchMapping$4[Tab.ACTIVE.ordinal()] = 1;
		$EnumSwitchMapping$4[Tab.EXPIRED.ordinal()] = 2;
		$EnumSwitchMapping$4[Tab.CONTACTS.ordinal()] = 3;
		$EnumSwitchMapping$4[Tab.SMALL_CONTACTS.ordinal()] = 4;
		$EnumSwitchMapping$4[Tab.SMALL_ACTIVE.ordinal()] = 5;
		// This array sets only the first three tabs; the SMALL_CONTACTS and SMALL_ACTIVE entries
		// stay 0, so a switch reading it sends them to its default branch.
		$EnumSwitchMapping$5 = new int[Tab.values().length];
		$EnumSwitchMapping$5[Tab.ACTIVE.ordinal()] = 1;
		$EnumSwitchMapping$5[Tab.EXPIRED.ordinal()] = 2;
		$EnumSwitchMapping$5[Tab.CONTACTS.ordinal()] = 3;
	}
}
