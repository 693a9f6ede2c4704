/*
 * Abstract base for poolable monitoring events: the event id, module and monitor point identify
 * them, and each subclass supplies its JSON form.
 */
package com.alibaba.mtl.appmonitor.event;

import com.alibaba.mtl.appmonitor.pool.Reusable;

import org.json.JSONObject;

public abstract class BaseEvent implements Reusable {
    public int eventId;
    public String module;
    public String monitorPoint;

    public BaseEvent() {}

    public abstract JSONObject toJson();
}
