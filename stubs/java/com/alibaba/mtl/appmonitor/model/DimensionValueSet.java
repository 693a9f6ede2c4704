// Stand-in for the AppMonitor SDK (not served here): dimension values of one commit (name -> value).
package com.alibaba.mtl.appmonitor.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class DimensionValueSet {
    protected final Map<String, String> map = new LinkedHashMap<>();

    /** Adds all values; the given map itself is not kept. */
    public void setMap(Map<String, String> values) { map.putAll(values); }

    public DimensionValueSet setValue(String name, String value) {
        map.put(name, value);
        return this;
    }

    public Map<String, String> getMap() { return map; }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && map.equals(((DimensionValueSet) o).map);
    }

    @Override
    public int hashCode() { return map.hashCode(); }
}
