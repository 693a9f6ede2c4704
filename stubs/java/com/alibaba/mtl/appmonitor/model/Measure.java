// Stand-in for the AppMonitor SDK (not served here): one measure a Metric defines.
package com.alibaba.mtl.appmonitor.model;

public class Measure {
    private final String name;

    public Measure(String name) { this.name = name; }

    public String getName() { return name; }
}
