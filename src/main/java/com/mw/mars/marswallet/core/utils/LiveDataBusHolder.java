/*
 * Holds one LiveDataBus created at class load, handed out by getBus to every caller.
 */
package com.mw.mars.marswallet.core.utils;

final class LiveDataBusHolder {
    public static final LiveDataBusHolder INSTANCE = new LiveDataBusHolder();
    private static final LiveDataBus bus = new LiveDataBus();

    private LiveDataBusHolder() {
    }

    public final LiveDataBus getBus() {
        return bus;
    }
}
