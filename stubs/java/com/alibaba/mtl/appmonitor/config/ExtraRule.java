// Stand-in for the AppMonitor SDK (not served here): a rule item {"dimension", "value", "match", optional "eventId"}
// that gives its answer only for its event id and that dimension value.
package com.alibaba.mtl.appmonitor.config;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class ExtraRule extends ConfigRule<JSONObject> {
    private String dimension;
    private String value;
    private Boolean result;

    public ExtraRule(int eventId) { super(eventId); }

    /** The rule's answer when it applies to eventId and dimensionValues, otherwise null. */
    public Boolean tryMatch(int eventId, Map<String, String> dimensionValues) {
        if (!matchEventId(eventId) || value == null || !value.equals(dimensionValues.get(dimension))) return null;
        return result;
    }

    /** Throws (a RuntimeException, so the caller can skip the item) when a field is missing or of the wrong type. */
    @Override
    public void parseFrom(JSONObject json) {
        parseCommon(json);
        try {
            dimension = json.getString("dimension");
            value = json.getString("value");
            result = json.getBoolean("match");
        } catch (JSONException e) {
            throw new IllegalArgumentException("bad extra rule: " + json, e);
        }
    }
}
