/*
 * Value event base; setValue does nothing unless a subclass overrides it.
 */
package com.alibaba.mtl.appmonitor.event;

public abstract class ValueEvent extends BaseEvent {
    public void setValue(double value){}
}
