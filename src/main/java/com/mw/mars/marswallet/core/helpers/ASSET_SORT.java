package com.mw.mars.marswallet.core.helpers;

/**
 * Codes for the two ways of sorting assets, name (0) and balance (1), which getValue returns.
 */
public enum ASSET_SORT {

    NAME(0),
    BALANCE(1);

    private final int value;

    ASSET_SORT(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }

}
