/*
 * Pairs each chart range with a resolution string and a long time value; both are fixed per
 * constant and read through getters.
 */
package com.mw.mars.marswallet.core.helpers;

public enum QUOTATION_CHART_RESOLUTION {
    HOUR("1",1L),
    DAY("60",60L),
    WEEK("60",60L),
    MONTH("1D",1440L),
    YEAR("1M",43200L);
    private final String value;
    private final long time;
    QUOTATION_CHART_RESOLUTION(String value, long time) {
        this.value = value;
        this.time = time;
    }

    public final long getTime() {
        return this.time;
    }

    public final String getValue() {
        return this.value;
    }
}
