/*
 * Three exchange states, each with a fixed integer code of 0, 1 or 2, read through getValue.
 */
package com.mw.mars.marswallet.screens.market.exchange;

public enum  EXCHANGE_TYPE {
    ALL(0),

    COMPLETE(1),

    IN_PROGRESSING(2);

    public final int getValue() {
        return this.value;
    }
    private final int value;

    private EXCHANGE_TYPE(int value) {
        this.value = value;
    }
}
