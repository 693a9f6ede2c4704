// Stand-in for the AppMonitor SDK (not served here): the event kinds, each with its event id and the number of
// commits that triggers a flush.
package com.alibaba.mtl.appmonitor.event;

public enum EventType {
    ALARM(1001, 10),
    COUNTER(1002, 10),
    STAT(1003, 5);

    private final int eventId;
    private final int triggerCount;

    EventType(int eventId, int triggerCount) {
        this.eventId = eventId;
        this.triggerCount = triggerCount;
    }

    public int getEventId() { return eventId; }
    public int getTriggerCount() { return triggerCount; }

    /** The type with this event id, or null. */
    public static EventType getEventType(int eventId) {
        for (EventType type : values()) {
            if (type.eventId == eventId) return type;
        }
        return null;
    }
}
