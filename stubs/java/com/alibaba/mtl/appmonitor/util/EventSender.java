// Stand-in for the AppMonitor SDK (not served here): "sends" events by recording them as JSON, then returns them
// to the pool. The records can be taken to see what was sent.
package com.alibaba.mtl.appmonitor.util;

import com.alibaba.mtl.appmonitor.event.BaseEvent;
import com.alibaba.mtl.appmonitor.model.UTDimensionValueSet;
import com.alibaba.mtl.appmonitor.pool.ObjectPool;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class EventSender {
    private static final List<JSONObject> sent = new ArrayList<>();

    private EventSender() {}

    /** Each record is {"dimensions": {...}, "event": event.toJson()}. The event goes back to the pool. */
    public static void send(UTDimensionValueSet dimensions, BaseEvent event) {
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("dimensions", dimensions.getMap());
        record.put("event", event.toJson());
        synchronized (sent) { sent.add(new JSONObject(record)); }
        ObjectPool.getInstance().offer(event);
    }

    /** Sends every event of every group, then returns the dimension sets to the pool too. */
    public static void sendAll(Map<UTDimensionValueSet, List<BaseEvent>> groups) {
        for (Map.Entry<UTDimensionValueSet, List<BaseEvent>> group : groups.entrySet()) {
            for (BaseEvent event : group.getValue()) send(group.getKey(), event);
        }
        for (UTDimensionValueSet dimensions : groups.keySet()) ObjectPool.getInstance().offer(dimensions);
    }

    /** The records sent so far, oldest first; they are forgotten here. */
    public static List<JSONObject> takeSent() {
        synchronized (sent) {
            List<JSONObject> taken = new ArrayList<>(sent);
            sent.clear();
            return taken;
        }
    }
}
