// Stand-in for the AppMonitor SDK (not served here): a sampling/config rule parsed from JSON; the common part is
// the event id it applies to.
package com.alibaba.mtl.appmonitor.config;

import org.json.JSONObject;

public abstract class ConfigRule<T> {
    public int eventId;

    public ConfigRule(int eventId) { this.eventId = eventId; }

    /** Reads the fields every rule has: an optional "eventId" that replaces the one given at construction. */
    public void parseCommon(JSONObject json) { eventId = json.optInt("eventId", eventId); }

    public boolean matchEventId(int id) { return id == eventId; }

    public abstract void parseFrom(T origin);
}
