package com.alibaba.mtl.appmonitor.config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Rule with optional "extra" sub-rules that are checked before the plain event id check.
 */
class CompositeRule extends ConfigRule<JSONObject> {

    protected List<ExtraRule> rules;

    public CompositeRule(String module, int EventId) {
        super(EventId);
    }

    public boolean match(int eventId, Map<String, String> dimensionValues) {

        // The first extra rule that gives an answer wins; otherwise fall back to the event id check.
        Boolean matchResult = null;
        if (rules != null && dimensionValues != null) {
            for (ExtraRule riElem : rules) {
                if ((matchResult = riElem.tryMatch(eventId, dimensionValues)) != null) {
                    return matchResult.booleanValue();
                }
            }
        }

        return matchEventId(eventId);
    }

    public void parseFrom(JSONObject originJSON) {
        super.parseCommon(originJSON);

        try {
            // Without an "extra" array, rules stays null and match always falls back to
            // matchEventId.
            JSONArray extraRules = originJSON.optJSONArray("extra");
            if (extraRules != null) {
                for (int i = 0; i < extraRules.length(); i++) {
                    try {
                        JSONObject ruleItem = extraRules.getJSONObject(i);
                        ExtraRule rule = new ExtraRule(eventId);
                        rule.parseFrom(ruleItem);
                        if (rules == null) {
                            rules = new ArrayList<ExtraRule>();
                        }
                        // Each rule is added only after it parses; an item that fails is skipped
                        // and the remaining items are still read.
                        rules.add(rule);
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Exception e) {
        }

    }
}
