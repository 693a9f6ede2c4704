// Stand-in for the AppMonitor SDK (not served here): the dimensions a Metric defines.
package com.alibaba.mtl.appmonitor.model;

import java.util.Arrays;
import java.util.List;

public class DimensionSet {
    private final List<String> names;

    public DimensionSet(String... names) { this.names = Arrays.asList(names); }

    /** Drops the values of dimensions this set does not define. */
    public void prepare(DimensionValueSet values) {
        if (values != null) values.getMap().keySet().retainAll(names);
    }
}
