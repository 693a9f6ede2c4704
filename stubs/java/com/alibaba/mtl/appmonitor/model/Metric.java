// Stand-in for the AppMonitor SDK (not served here): the registered definition of a module/monitorPoint.
package com.alibaba.mtl.appmonitor.model;

public class Metric {
    private final String module;
    private final String monitorPoint;
    private final MeasureSet measureSet;
    private final DimensionSet dimensionSet;
    private int round;

    public Metric(String module, String monitorPoint, MeasureSet measureSet, DimensionSet dimensionSet) {
        this.module = module;
        this.monitorPoint = monitorPoint;
        this.measureSet = measureSet;
        this.dimensionSet = dimensionSet;
    }

    public String getModule() { return module; }
    public String getMonitorPoint() { return monitorPoint; }
    public MeasureSet getMeasureSet() { return measureSet; }
    public DimensionSet getDimensionSet() { return dimensionSet; }

    /** The key pending events of this metric are kept under; it changes on every reset. */
    public synchronized String getEventTarget() { return module + "/" + monitorPoint + "#" + round; }

    /** Starts a new round, so later pending events get a new target. */
    public synchronized void reset() { round++; }
}
