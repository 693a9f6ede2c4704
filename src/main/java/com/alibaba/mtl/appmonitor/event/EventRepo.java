/*
 * Buffers monitoring events in memory and sends them in batches. Each commit builds a pooled
 * dimension set from the caller's values plus client access, user and event-id fields, and uses it
 * as the key to find or create an EventGroup. The matching event inside that group is then
 * updated. When real-time mode is on, a fresh pooled event with the same value is also sent at
 * once. Each commit bumps a per-category counter; reaching the event type's trigger count drains
 * every group for that event id and sends it on a background task. Pending events are held per
 * event target until a matching status finishes them, and are then committed as stat events.
 */
package com.alibaba.mtl.appmonitor.event;

import analytics.sdk.core.common.ClientInfo;
import analytics.sdk.core.common.config.RuntimeConfig;
import analytics.sdk.core.common.util.Logger;
import analytics.sdk.core.common.util.TaskExecutor;

import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.EventGroup;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.mtl.appmonitor.model.Metric;
import com.alibaba.mtl.appmonitor.model.MetricRepo;
import com.alibaba.mtl.appmonitor.model.UTDimensionValueSet;
import com.alibaba.mtl.appmonitor.pool.ObjectPool;
import com.alibaba.mtl.appmonitor.util.EventSender;
import com.alibaba.mtl.appmonitor.util.StringHelper;
import com.alibaba.mtl.log.model.LogField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class EventRepo {
    /**
     * Shared by both counter commit paths, so plain counts and dimensioned counts advance the same
     * trigger.
     */
    private AtomicInteger commitCount = new AtomicInteger(0);
    /**
     * Advanced only by value commits.
     */
    private AtomicInteger statCount = new AtomicInteger(0);
    /**
     * Advanced by stat commits, including those made when a pending event finishes.
     */
    private AtomicInteger exceptionCount = new AtomicInteger(0);
    /**
     * One event group per dimension set; the get-then-put in getOrCreateEvent and the scan in
     * drainEvents both lock this map so they cannot interleave.
     */
    private Map<UTDimensionValueSet, EventGroup> statSets = new ConcurrentHashMap();
    /**
     * Keyed by the metric's event target string; compound get/put/remove steps lock
     * PendingEvent.class rather than relying on the map alone.
     */
    private Map<String, PendingEvent> pendingEvents = new ConcurrentHashMap();
    private static EventRepo instance;

    private EventRepo() {

    }

    /**
     * The set comes from the object pool; the caller's map is applied first and the client fields
     * and event id are set after it. The event id is stored as a string here and read back later
     * through getEventId() in getOrCreateEvent and drainEvents.
     */
    private UTDimensionValueSet buildDimensions(int eventId, Map<String, String> dimensionValues) {
        UTDimensionValueSet dims = (UTDimensionValueSet)ObjectPool.getInstance().poll(UTDimensionValueSet.class);
        if (dimensionValues != null) {
            dims.setMap(dimensionValues);
        }

        dims.setValue(LogField.ACCESS.toString(), ClientInfo.getAccess());
        dims.setValue(LogField.ACCESS_SUBTYPE.toString(),
                                  ClientInfo.getAccessSubType());
        dims.setValue(LogField.USERID.toString(),
                                  ClientInfo.getUserId());
        dims.setValue(LogField.USERNICK.toString(),
                                  ClientInfo.getUserNick());
        dims.setValue(LogField.EVENTID.toString(), String.valueOf(eventId));
        return dims;
    }

    /**
     * Lazily creates the single repository; the method lock keeps two threads from each creating
     * one.
     */
    public static synchronized EventRepo getInstance() {
        if (instance == null) instance = new EventRepo();
        return instance;
    }

    /**
     * Does nothing when no metric is registered for the module and monitor point.
     */
    private void resetMeasure(String module, String monitorPoint) {
        Metric measure = MetricRepo.getInstance().getMetric(module, monitorPoint);
        if (measure != null) measure.reset();
    }

    /**
     * The aggregated event stays in its group until a flush, while the real-time copy is a
     * separate pooled event that is sent straight away with the same dimension set. Without
     * real-time mode, only the aggregated event changes.
     */
    public void commitCountEvent(int eventId, String module, String monitorPoint,
                                 String counterName, Map<String, String> dimensionValues) {
        UTDimensionValueSet dimensionSet = this.buildDimensions(eventId, dimensionValues);
        CounterEvent event =  (CounterEvent)getOrCreateEvent(dimensionSet, module, monitorPoint,
                                                             counterName, CounterEvent.class);
        event.commit();

        boolean realTime = RuntimeConfig.isRealTimeEnabled();
        if (realTime) {
            event = (CounterEvent)ObjectPool.getInstance().poll(CounterEvent.class, eventId,
                                                                                       module,
                                                                                       monitorPoint,
                                                                                       counterName);
            event.commit();
            EventSender.send(dimensionSet, event);
        }

        this.checkTrigger(EventType.getEventType(eventId), commitCount);
    }

    /**
     * Same flow as commitCountEvent, but it calls increment plus addDimension instead of commit,
     * and it also counts toward commitCount.
     */
    public void commitCountWithDimension(int eventId, String module, String monitorPoint,
                                         String counterName, String dimensionName,
                                         String dimensionValue, Map<String, String> dimensionValues) {
        UTDimensionValueSet dimensionSet = this.buildDimensions(eventId, dimensionValues);
        CounterEvent event =  (CounterEvent)getOrCreateEvent(dimensionSet, module, monitorPoint,
                                                             counterName, CounterEvent.class);
        event.increment();
        event.addDimension(dimensionName, dimensionValue);
        boolean realTime = RuntimeConfig.isRealTimeEnabled();
        if (realTime) {
            event =  (CounterEvent)ObjectPool.getInstance().poll(CounterEvent.class, eventId,
                                                                                        module,
                                                                                        monitorPoint,
                                                                                        counterName);
            event.increment();
            event.addDimension(dimensionName, dimensionValue);
            EventSender.send(dimensionSet, event);
        }

        this.checkTrigger(EventType.getEventType(eventId), commitCount);
    }

    /**
     * Records the value on the grouped event and, in real-time mode, on a separate event that is
     * sent immediately; it counts toward statCount.
     */
    public void commitValueEvent(int eventId, String module, String monitorPoint, String valueName,
                                 double value, Map<String, String> dimensionValues) {
        UTDimensionValueSet dimensionSet = this.buildDimensions(eventId, dimensionValues);
        ValueEvent event =  (ValueEvent)this.getOrCreateEvent(dimensionSet, module,
                                                           monitorPoint, valueName,
                                                              ValueEvent.class);
        event.setValue(value);

        boolean realTime = RuntimeConfig.isRealTimeEnabled();
        if (realTime) {
            event =  (ValueEvent)ObjectPool.getInstance().poll(ValueEvent.class, eventId,
                                                                                     module,
                                                                                     monitorPoint,
                                                                                     valueName);
            event.setValue(value);
            EventSender.send(dimensionSet, event);
        }

        this.checkTrigger(EventType.getEventType(eventId), statCount);
    }

    /**
     * Needs a registered metric: without one the call only logs and nothing is buffered or
     * counted.
     */
    public void commitStatEvent(int eventId, String module, String monitorPoint, MeasureValueSet measureSet,
                                DimensionValueSet dimensionSet, Map<String, String> dimensionValues) {
        Metric measure = MetricRepo.getInstance().getMetric(module, monitorPoint);
        if (measure != null) {
            // The metric's own dimension and measure definitions prepare the caller's sets before
            // they are recorded on any event.
            if (measure.getDimensionSet() != null)
                measure.getDimensionSet().prepare(dimensionSet);
            if (measure.getMeasureSet() != null)
                measure.getMeasureSet().prepare(measureSet);
            UTDimensionValueSet dims = this.buildDimensions(eventId, dimensionValues);
            StatEvent event = (StatEvent)getOrCreateEvent(dims, module, monitorPoint, null,
                                                          StatEvent.class);
            event.record(dimensionSet, measureSet);

            boolean realTime = RuntimeConfig.isRealTimeEnabled();
            if (realTime) {
                // Stat events are pooled by event id, module and monitor point only, with no value
                // name, matching the null passed to getOrCreateEvent above.
                event =  (StatEvent)ObjectPool.getInstance().poll(StatEvent.class, eventId,
                                                                                        module,
                                                                                        monitorPoint);
                event.record(dimensionSet, measureSet);
                EventSender.send(dims, event);
            }

            this.checkTrigger(EventType.getEventType(eventId), exceptionCount);

        } else {
            Logger.d("EventRepo", "metric is null");
        }
    }

    /**
     * The event target comes from the registered metric, so a module and monitor point with no
     * metric are ignored.
     */
    public void commitPending(Integer eventId, String module, String monitorPoint, String status) {
        String eventTarget = getEventTarget(module, monitorPoint);
        if (eventTarget != null) recordPendingStatus(eventTarget, eventId, module, monitorPoint, status);
    }

    /**
     * Returns silently unless the metric defines a measure named by status, so only known statuses
     * create or update a pending event.
     */
    public void recordPendingStatus(String eventTarget, Integer eventId, String module,
                                    String monitorPoint, String status) {
        Metric measure = MetricRepo.getInstance().getMetric(module, monitorPoint);
        if (measure == null || measure.getMeasureSet() == null || measure.getMeasureSet().getMeasure(status) == null)
            return;

        PendingEvent pendingEvent = null;
        // The class-level lock is shared with finishPending and recordPendingMeasure, so creating
        // an entry cannot interleave with its removal.
        synchronized (PendingEvent.class) {
            pendingEvent = pendingEvents.get(eventTarget);
            if (pendingEvent == null) {
                pendingEvent = ObjectPool.getInstance().poll(PendingEvent.class, eventId,
                                                                                     module,
                                                                                     monitorPoint);
                pendingEvents.put(eventTarget, pendingEvent);
            }
        }

        pendingEvent.setStatus(status);
    }

    /**
     * Finishes with reset on and no extra dimensions, so the metric is cleared before the pending
     * values are committed.
     */
    public void finishPendingOnce(String module, String monitorPoint, String status) {
        String eventTarget = getEventTarget(module, monitorPoint);
        if (eventTarget != null) finishPending(eventTarget, status, true, null);

    }

    /**
     * Finishes only when an event exists for the target and isMatch accepts the status; otherwise
     * nothing is removed or committed.
     */
    public void finishPending(String eventTarget, String status, boolean reset,
                              Map<String, String> dimensionValues) {
        PendingEvent event;
        synchronized (PendingEvent.class) {
            event = pendingEvents.get(eventTarget);
            if (event == null || !event.isMatch(status)) return;

            // The entry is removed while still under the lock, so a second finisher with the same
            // status finds nothing and returns.
            pendingEvents.remove(eventTarget);
        }

        if (reset) resetMeasure(event.module, event.monitorPoint);
        // The pending event's measure set and measure values are passed in the measure and
        // dimension positions of commitStatEvent, so they go through the same prepare and record
        // path as a direct stat commit.
        commitStatEvent(event.eventId, event.module, event.monitorPoint, event.getMeasure(),
                        event.getMeasureValues(), dimensionValues);
        // The event goes back to the pool only after the commit has read its fields; touching it
        // after this line may see a reused object.
        ObjectPool.getInstance().offer(event);
    }

    /**
     * Unlike recordPendingStatus, this does not consult the metric, so an entry is created for any
     * target string.
     */
    public void recordPendingMeasure(String eventTarget, Integer eventId, String module,
                                     String monitorPoint, DimensionValueSet dimensionSet) {

        PendingEvent pendingEvent = null;
        synchronized (PendingEvent.class) {
            pendingEvent = pendingEvents.get(eventTarget);
            if (pendingEvent == null) {
                pendingEvent = ObjectPool.getInstance().poll(PendingEvent.class, eventId,
                                                                                     module,
                                                                                     monitorPoint);
                pendingEvents.put(eventTarget, pendingEvent);
            }
        }

        pendingEvent.setMeasureValues(dimensionSet);
    }

    private String getEventTarget(String module, String monitorPoint) {
        Metric measure = MetricRepo.getInstance().getMetric(module, monitorPoint);
        if (measure != null) { return measure.getEventTarget(); }
        return null;
    }

    /**
     * The eventId parameter receives the counter or value name from callers, or null for stat
     * events. The method returns null when module or monitor point fails StringHelper.isValid, or
     * when the dimension set carries no event id.
     */
    private BaseEvent getOrCreateEvent(UTDimensionValueSet dimensionValueSet, String module,
                                       String monitorPoint, String eventId,
                                       Class<? extends BaseEvent> classType) {
        if (!StringHelper.isValid(module) ||
            !StringHelper.isValid(monitorPoint)) {
            return null;
        }

        Integer intEventId = dimensionValueSet.getEventId();
        if (intEventId == null) return null;
        EventGroup container = null;

        // Lookup and insert happen under one lock, so two threads with an equal dimension set end
        // up sharing a single group.
        synchronized (statSets) {
            container = statSets.get(dimensionValueSet);
            if (container == null) {
                container =  (EventGroup)ObjectPool.getInstance().poll(EventGroup.class);
                statSets.put(dimensionValueSet, container);
            }
        }

        return container.getEvent(intEventId, module, monitorPoint, eventId, classType);
    }

    /**
     * Example: with a trigger count of 50, the 50th increment logs, sets the counter back to 0 and
     * flushes that type's event id, and the next commit counts from 1.
     */
    private void checkTrigger(EventType type, AtomicInteger curCount) {
        int count = curCount.incrementAndGet();
        Logger.d("EventRepo",
                                                   new String[] {
                                                           type.toString(), " EVENT size:",
                                                           String.valueOf(count) });

        if (count >= type.getTriggerCount()) {
            Logger.d("EventRepo", new Object[] {type.toString(),
                                                       " event size exceed trigger count."});
            curCount.set(0);
            flushEvents(type.getEventId());
        }
    }

    /**
     * Keys are copied first so that matching groups can be removed during the loop. Each match
     * moves its events into the result and drops the group, so later commits start new groups.
     */
    public Map<UTDimensionValueSet, List<BaseEvent>> drainEvents(int eventId) {
        Map<UTDimensionValueSet, List<BaseEvent>> events = new HashMap();
        synchronized (statSets) {
            List<UTDimensionValueSet> keyArray = new ArrayList(statSets.keySet());
            int keyCount = keyArray.size();
            for (int i = 0; i < keyCount; i++) {
                UTDimensionValueSet key = keyArray.get(i);
                if (key != null && key.getEventId().intValue() == eventId) {
                    events.put(key, statSets.get(key).getEvents());
                    statSets.remove(key);
                }
            }

        }
        return events;
    }

    /**
     * Walks a snapshot of the keys and removes only entries that exist and report isFinished.
     */
    public void clearFinishedPending() {
        List<String> keys = new ArrayList(pendingEvents.keySet());
        int keyCount = keys.size();
        for (int i = 0; i < keyCount; i++) {
            String key = keys.get(i);
            PendingEvent event = pendingEvents.get(key);
            if (event != null && event.isFinished()) pendingEvents.remove(key);
        }
    }

    /**
     * Draining happens on the calling thread, so the groups are already gone from statSets when
     * the send task runs later on the executor.
     */
    public void flushEvents(int eventId) {
        Map<UTDimensionValueSet, List<BaseEvent>> bufferedEvents = drainEvents(eventId);
        TaskExecutor.getInstance().submit(new FlushTask(this, bufferedEvents));
    }
}
