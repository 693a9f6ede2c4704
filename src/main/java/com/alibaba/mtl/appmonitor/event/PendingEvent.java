/*
 * Contract for an event held open under an event target: EventRepo sets its status and measure
 * values, finishes it when isMatch accepts a status, and clears it once isFinished.
 */
package com.alibaba.mtl.appmonitor.event;

import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

public abstract class PendingEvent extends BaseEvent {

    public abstract boolean isFinished();

    public abstract void setMeasureValues(DimensionValueSet holder);

    public abstract DimensionValueSet getMeasureValues();

    public abstract MeasureValueSet getMeasure();

    /**
     * 5 × 60 × 1000 = 300000 ms, that is five minutes.
     */
    private static final Long DEFAULT_TIMEOUT_MS = 5l * 60l * 1000l;

    public abstract void setStatus(String status);

    public abstract boolean isMatch(String status);

}
