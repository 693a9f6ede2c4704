// Stand-in for the AppMonitor SDK (not served here): the buffered events of one dimension set, one event per
// (module, monitorPoint, name).
package com.alibaba.mtl.appmonitor.model;

import com.alibaba.mtl.appmonitor.event.BaseEvent;
import com.alibaba.mtl.appmonitor.pool.ObjectPool;
import com.alibaba.mtl.appmonitor.pool.Reusable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EventGroup implements Reusable {
    private final Map<List<String>, BaseEvent> events = new LinkedHashMap<>();

    /** The group's event for module, monitorPoint and name, taken from the pool the first time. */
    public synchronized BaseEvent getEvent(Integer eventId, String module, String monitorPoint, String name,
                                           Class<? extends BaseEvent> type) {
        List<String> key = Arrays.asList(module, monitorPoint, name);
        BaseEvent event = events.get(key);
        if (event == null) {
            event = ObjectPool.getInstance().poll(type, eventId, module, monitorPoint, name);
            events.put(key, event);
        }
        return event;
    }

    public synchronized List<BaseEvent> getEvents() { return new ArrayList<>(events.values()); }

    @Override
    public synchronized void clean() { events.clear(); }

    @Override
    public void fill(Object... args) {}
}
