/*
 * Connection result codes; the single constant SUCCESS carries the integer 1.
 */
package com.mw.mars.marswallet.core.entities.dto;

public enum ConnResult {
    SUCCESS(1);

    private final int value;

    ConnResult(int value){

        this.value=value;
    }

    public final int getValue() {
        return this.value;
    }
}
