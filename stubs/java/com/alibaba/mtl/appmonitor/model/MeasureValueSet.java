// Stand-in for the AppMonitor SDK (not served here): measured values of one commit (name -> number).
package com.alibaba.mtl.appmonitor.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class MeasureValueSet {
    private final Map<String, Double> map = new LinkedHashMap<>();

    public MeasureValueSet setValue(String name, double value) {
        map.put(name, value);
        return this;
    }

    public Double getValue(String name) { return map.get(name); }

    public Map<String, Double> getMap() { return map; }
}
