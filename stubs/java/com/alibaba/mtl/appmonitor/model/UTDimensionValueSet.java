// Stand-in for the AppMonitor SDK (not served here): the dimension values an event group is keyed by,
// including the client fields and the event id.
package com.alibaba.mtl.appmonitor.model;

import com.alibaba.mtl.appmonitor.pool.Reusable;
import com.alibaba.mtl.log.model.LogField;

public class UTDimensionValueSet extends DimensionValueSet implements Reusable {

    /** The EVENTID value as a number, or null when it is missing or not a number. */
    public Integer getEventId() {
        try {
            return Integer.valueOf(map.get(LogField.EVENTID.toString()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public void clean() { map.clear(); }

    @Override
    public void fill(Object... args) {}
}
