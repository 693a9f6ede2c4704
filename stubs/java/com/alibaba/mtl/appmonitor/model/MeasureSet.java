// Stand-in for the AppMonitor SDK (not served here): the measures a Metric defines.
package com.alibaba.mtl.appmonitor.model;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class MeasureSet {
    private final Map<String, Measure> measures = new LinkedHashMap<>();

    public MeasureSet(String... names) {
        for (String name : names) measures.put(name, new Measure(name));
    }

    public Measure getMeasure(String name) { return measures.get(name); }

    public Collection<Measure> getMeasures() { return measures.values(); }

    /** Drops the values of measures this set does not define. */
    public void prepare(MeasureValueSet values) {
        if (values != null) values.getMap().keySet().retainAll(measures.keySet());
    }
}
