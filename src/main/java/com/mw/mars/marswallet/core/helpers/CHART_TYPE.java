package com.mw.mars.marswallet.core.helpers;

/**
 * Codes for the chart time spans, from hour (0) to year (4), which getValue returns.
 */
public enum CHART_TYPE {

    HOUR(0),
    DAY(1),
    WEEK(2),
    MONTH(3),
    YEAR(4);

    private final int value;

    CHART_TYPE(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
