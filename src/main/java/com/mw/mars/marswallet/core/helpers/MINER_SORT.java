package com.mw.mars.marswallet.core.helpers;

/**
 * Codes for sorting miners, by name (0) or by total cash (1), which getValue returns.
 */
public enum MINER_SORT {

    NAME(0),
    TOTALCASH(1);

    private final int value;

    MINER_SORT(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }

}
