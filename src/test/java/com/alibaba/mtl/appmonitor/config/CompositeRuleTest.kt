/*
 * Checks how a CompositeRule parsed from JSON decides a match for an event id and a dimension map.
 * An extra entry whose dimension value is present decides with its match flag, for its own eventId
 * where it names one. Otherwise the top-level eventId decides. A malformed extra entry is skipped
 * without ending the parse.
 */
package com.alibaba.mtl.appmonitor.config

import org.json.JSONObject
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class CompositeRuleTest {
    /**
     * Each call builds a new rule, so a test sees only its own JSON.
     */
    private fun rule(json: String) = CompositeRule("shop", 0).apply { parseFrom(JSONObject(json)) }

    @Test
    fun anExtraRuleForTheDimensionValueDecidesElseTheEventIdDoes() {
        val rule = rule("""{"eventId": 7, "extra": [
            {"dimension": "page", "value": "home", "match": false},
            {"eventId": 8, "dimension": "page", "value": "ads", "match": true}]}""")
        assertFalse(rule.match(7, mapOf("page" to "home")))
        assertTrue(rule.match(8, mapOf("page" to "ads")))
        // cart has no extra entry, so event 7 matches by the top-level id and event 8 does not.
        assertTrue(rule.match(7, mapOf("page" to "cart")))
        assertFalse(rule.match(8, mapOf("page" to "cart")))
    }

    @Test
    fun aBadExtraItemIsSkippedAndTheItemsAfterItAreRead() {
        val rule = rule("""{"eventId": 7, "extra": [
            {"dimension": "page"},
            {"dimension": "page", "value": "home", "match": false}]}""")
        // Had parsing stopped at the first item, home would fall back to event 7 and match.
        assertFalse(rule.match(7, mapOf("page" to "home")))
    }
}
