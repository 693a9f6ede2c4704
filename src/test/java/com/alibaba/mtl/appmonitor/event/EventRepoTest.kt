/*
 * Tests EventRepo, which collects count, value, stat and pending events and then sends them or
 * hands them out. Before each test the singleton's instance field is cleared through reflection,
 * so every test gets a new repo. sent() waits on TaskExecutor and then takes what EventSender has
 * sent. Count events are sent when they reach their type's trigger count, and value events are
 * sent at once in real-time mode. drainEvents removes what is held for one event id, grouped by
 * dimension set. Stat and pending events need a Metric in MetricRepo and keep only the measures
 * and dimensions it declares.
 */
package com.alibaba.mtl.appmonitor.event

import analytics.sdk.core.common.config.RuntimeConfig
import analytics.sdk.core.common.util.TaskExecutor
import com.alibaba.mtl.appmonitor.model.DimensionSet
import com.alibaba.mtl.appmonitor.model.DimensionValueSet
import com.alibaba.mtl.appmonitor.model.MeasureSet
import com.alibaba.mtl.appmonitor.model.MeasureValueSet
import com.alibaba.mtl.appmonitor.model.Metric
import com.alibaba.mtl.appmonitor.model.MetricRepo
import com.alibaba.mtl.appmonitor.util.EventSender
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class EventRepoTest {
    /**
     * Event ids of the three types, used as keys for commits and drains.
     */
    private val counter = EventType.COUNTER.eventId
    private val alarm = EventType.ALARM.eventId
    private val stat = EventType.STAT.eventId
    private lateinit var repo: EventRepo

    @Before
    fun freshRepo() {
        // EventRepo is a process-wide singleton whose commit counters carry over: start each test from a new one
        EventRepo::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        repo = EventRepo.getInstance()
        // The result is discarded, so records left in EventSender by an earlier test do not reach
        // this one.
        sent()
    }

    /**
     * Real-time mode is a global setting, turned off so it does not carry into the next test.
     */
    @After
    fun realTimeOff() = RuntimeConfig.setRealTimeEnabled(false)

    /** What was sent so far, once the flushes already submitted have run. */
    private fun sent(): List<JSONObject> {
        // An empty task is submitted and awaited before taking what was sent, so flushes submitted
        // earlier have had their turn.
        TaskExecutor.getInstance().submit {}.get()
        return EventSender.takeSent()
    }

    /**
     * Expects exactly one dimension set holding exactly one event; single() throws otherwise, and
     * that fails the test.
     */
    private fun drainOne(eventId: Int) = repo.drainEvents(eventId).values.single().single().toJson()

    @Test
    fun countEventsAreFlushedAtTheTriggerCountAndTheCountRestarts() {
        val trigger = EventType.COUNTER.triggerCount
        // Two rounds show the count restarts after a send. With a trigger of N, N − 1 commits send
        // nothing and the Nth sends one record with count N.
        repeat(2) {
            repeat(trigger - 1) { repo.commitCountEvent(counter, "shop", "buy", "clicks", mapOf("page" to "home")) }
            assertTrue(sent().isEmpty())
            repo.commitCountEvent(counter, "shop", "buy", "clicks", mapOf("page" to "home"))
            val record = sent().single()
            assertEquals(trigger, record.getJSONObject("event").getInt("count"))
            assertEquals("home", record.getJSONObject("dimensions").getString("page"))
        }
    }

    @Test
    fun countsWithDimensionAreKeptPerValueAndDrainedByEventId() {
        // Three commits on the button dimension, ok twice and cancel once. They share one event
        // with count 3 whose per-value map holds 2 and 1.
        repo.commitCountWithDimension(counter, "shop", "buy", "taps", "button", "ok", null)
        repo.commitCountWithDimension(counter, "shop", "buy", "taps", "button", "ok", null)
        repo.commitCountWithDimension(counter, "shop", "buy", "taps", "button", "cancel", null)
        // Held under its own id, so it is untouched by draining the counter id.
        repo.commitValueEvent(alarm, "shop", "buy", "ms", 1.0, null)

        val event = drainOne(counter)
        assertEquals(3, event.getInt("count"))
        val button = event.getJSONObject("dimensions").getJSONObject("button")
        assertEquals(2, button.getInt("ok"))
        assertEquals(1, button.getInt("cancel"))
        // Draining removes what it returns.
        assertTrue(repo.drainEvents(counter).isEmpty())
        assertEquals(1, repo.drainEvents(alarm).size)
    }

    @Test
    fun valueEventsAreSummedPerDimensionSetAndSentAtOnceInRealTime() {
        repo.commitValueEvent(alarm, "net", "load", "ms", 2.0, mapOf("host" to "a"))
        repo.commitValueEvent(alarm, "net", "load", "ms", 3.0, mapOf("host" to "a"))
        repo.commitValueEvent(alarm, "net", "load", "ms", 7.0, mapOf("host" to "b"))
        // Keyed by each dimension set's host value.
        val byHost = repo.drainEvents(alarm).entries.associate { it.key.map["host"] to it.value.single().toJson() }
        assertEquals(5.0, byHost.getValue("a").getDouble("sum"), 0.0)
        assertEquals(2, byHost.getValue("a").getInt("count"))
        assertEquals(7.0, byHost.getValue("b").getDouble("sum"), 0.0)

        // With real-time on, the commit is sent at once and is still held for draining.
        RuntimeConfig.setRealTimeEnabled(true)
        repo.commitValueEvent(alarm, "net", "load", "ms", 4.0, null)
        assertEquals(4.0, sent().single().getJSONObject("event").getDouble("sum"), 0.0)
        assertEquals(4.0, drainOne(alarm).getDouble("sum"), 0.0)
    }

    @Test
    fun statEventsRecordWhatTheMetricDefinesAndNeedAMetric() {
        MetricRepo.getInstance().add(Metric("page", "open", MeasureSet("time"), DimensionSet("screen")))
        // The junk keys are not declared by the metric, so they are left out of the record.
        val measures = MeasureValueSet().setValue("time", 12.0).setValue("junk", 1.0)
        val dimensions = DimensionValueSet().setValue("screen", "home").setValue("junk", "x")
        repo.commitStatEvent(stat, "page", "open", measures, dimensions, null)
        // No Metric is registered for this point, so nothing is recorded and records keeps one
        // entry.
        repo.commitStatEvent(stat, "page", "unregistered", measures, dimensions, null)

        val records = drainOne(stat).getJSONArray("records")
        assertEquals(1, records.length())
        assertEquals("{\"time\":12}", records.getJSONObject(0).getJSONObject("measures").toString())
        assertEquals("{\"screen\":\"home\"}", records.getJSONObject(0).getJSONObject("dimensions").toString())
    }

    @Test
    fun pendingEventStaysOpenUntilFinishedWithARecordedStatusThenIsCommitted() {
        MetricRepo.getInstance().add(Metric("pay", "flow", MeasureSet("start", "done"), DimensionSet()))
        repo.commitPending(stat, "pay", "flow", "start")
        // done has not been committed yet, so finishing leaves the event open and nothing is
        // drained.
        repo.finishPendingOnce("pay", "flow", "done")
        assertTrue(repo.drainEvents(stat).isEmpty())

        repo.commitPending(stat, "pay", "flow", "done")
        // Every status of the metric is now recorded, so finishing commits the event with both
        // measures.
        repo.finishPendingOnce("pay", "flow", "done")
        val measures = drainOne(stat).getJSONArray("records").getJSONObject(0).getJSONObject("measures")
        assertEquals(setOf("start", "done"), measures.keys().asSequence().toSet())
    }

    @Test
    fun clearFinishedPendingDropsOnlyEventsWithEveryStatus() {
        MetricRepo.getInstance().add(Metric("sync", "full", MeasureSet("begin", "end"), null))
        MetricRepo.getInstance().add(Metric("sync", "part", MeasureSet("begin", "end"), null))
        repo.commitPending(stat, "sync", "full", "begin")
        repo.commitPending(stat, "sync", "full", "end")
        repo.commitPending(stat, "sync", "part", "begin")

        // full has both statuses and is dropped, while part has only begin and is kept. Finishing
        // full then finds nothing, and finishing part commits it.
        repo.clearFinishedPending()
        repo.finishPendingOnce("sync", "full", "end")
        repo.finishPendingOnce("sync", "part", "begin")
        assertEquals("part", drainOne(stat).getString("monitorPoint"))
    }
}
