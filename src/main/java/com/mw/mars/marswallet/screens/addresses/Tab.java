/*
 * Lists the address screen tabs, each with a fixed int value: 0 to 2 for the full tabs and
 * negative numbers for the small variants.
 */
package com.mw.mars.marswallet.screens.addresses;

public enum Tab
{
	// 生成活动地址页面
    ACTIVE(0),
	// 生成过期地址页面
    EXPIRED(1),
	// 联系人地址页面
    CONTACTS(2),
    SMALL_CONTACTS(-2),
    SMALL_ACTIVE(-100);

    /**
     * This value is not the ordinal; arrays indexed by tab must use ordinal(), as the negative
     * values would be out of range.
     */
    private final int value;

    Tab(int value) { this.value = value; }

    public final int getValue()
    {
        return value;
    }
}
