/*
 * Gives each asset item status a fixed int code from 0 to 2, read through getValue.
 */
package com.mw.mars.marswallet.core.helpers;

public enum WalletAssetItemStatus {
    None(0),
    Unuse(1),
    Listed(2);

    private final int value;

    WalletAssetItemStatus(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
