/*
 * Poolable abstract holder for one event's id, module, monitor point, detail text, dimension map
 * and measure name, as public fields with no behaviour.
 */
package com.alibaba.mtl.appmonitor.event;

import com.alibaba.mtl.appmonitor.pool.Reusable;

import java.util.Map;

public abstract class EventInfo implements Reusable {

    public int eventId;
    public String module;
    public String monitorPoint;
    public String detail;
    public Map<String,String> dimensions;
    public String measureName;

    public EventInfo() {

    }
}
