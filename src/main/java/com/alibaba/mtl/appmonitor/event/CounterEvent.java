/*
 * Counter event base whose dimension, commit and increment hooks do nothing unless a subclass
 * overrides them.
 */
package com.alibaba.mtl.appmonitor.event;

public abstract class CounterEvent extends BaseEvent {
    public void addDimension(String key, String value) {}
    public void commit() {}
    public void increment() {}
}
