/*
 * Stat event base whose record hook, taking dimension and measure sets, does nothing unless
 * overridden.
 */
package com.alibaba.mtl.appmonitor.event;

import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

public abstract class StatEvent extends BaseEvent {
    public void record(DimensionValueSet counterSet, MeasureValueSet valueSet) {}
}
