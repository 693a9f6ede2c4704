package com.mw.mars.marswallet.core.helpers;

/**
 * Two fee limits, 100 and 1000, which getValue returns.
 */
public enum FEE {
    MIN(100),
    MAX(1000);

    private final int value;
    FEE(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
