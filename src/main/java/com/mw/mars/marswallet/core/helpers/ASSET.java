/*
 * Lists the asset identifiers. Each constant holds a fixed string that getValue returns.
 * AssetSymbols builds its symbol list from the last three.
 */
package com.mw.mars.marswallet.core.helpers;

public enum ASSET {

    MARS ("0000000000000000000000000000000000000000000000000000000000000000"),
    PUBLIC_CHAIN ("ZYL"),
    STABLE_TOKEN ("ZYLT"),
    ECOLOGY_TOKEN ("ZYLplus");

    private final String value;

    ASSET(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}
