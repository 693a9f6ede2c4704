/*
 * Pairs withdraw success and error with fixed int codes 0 and 1, returned by getValue.
 */
package com.mw.mars.marswallet.core.helpers;

public enum WithDrawResult {
    WithDrawSuccess(0),
    WithDrawError(1);

    private final int value;

    WithDrawResult(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
