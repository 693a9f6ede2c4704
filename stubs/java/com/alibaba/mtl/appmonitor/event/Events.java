// Stand-in for the AppMonitor SDK (not served here): the concrete events ObjectPool hands out for the abstract
// CounterEvent, ValueEvent, StatEvent and PendingEvent.
package com.alibaba.mtl.appmonitor.event;

import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.Metric;
import com.alibaba.mtl.appmonitor.model.MetricRepo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Events {
    private Events() {}

    /** Pool arguments: eventId, module, monitorPoint and an optional name, which is returned. */
    static String fill(BaseEvent event, Object[] args) {
        event.eventId = ((Number) args[0]).intValue();
        event.module = (String) args[1];
        event.monitorPoint = (String) args[2];
        return args.length > 3 ? (String) args[3] : null;
    }

    static Map<String, Object> fields(BaseEvent event, String name) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("eventId", event.eventId);
        json.put("module", event.module);
        json.put("monitorPoint", event.monitorPoint);
        if (name != null) json.put("name", name);
        return json;
    }

    /** Counts commits and increments, and how often each value of each dimension was added. */
    public static class Counter extends CounterEvent {
        private String name;
        private int count;
        private final Map<String, Map<String, Integer>> dimensions = new LinkedHashMap<>();

        @Override public void commit() { count++; }
        @Override public void increment() { count++; }

        @Override
        public void addDimension(String key, String value) {
            dimensions.computeIfAbsent(key, k -> new LinkedHashMap<>()).merge(value, 1, Integer::sum);
        }

        @Override
        public JSONObject toJson() {
            Map<String, Object> json = fields(this, name);
            json.put("count", count);
            json.put("dimensions", dimensions);
            return new JSONObject(json);
        }

        @Override public void fill(Object... args) { name = Events.fill(this, args); }
        @Override public void clean() { name = null; count = 0; dimensions.clear(); }
    }

    /** Sums the values set and counts them. */
    public static class Value extends ValueEvent {
        private String name;
        private double sum;
        private int count;

        @Override public void setValue(double value) { sum += value; count++; }

        @Override
        public JSONObject toJson() {
            Map<String, Object> json = fields(this, name);
            json.put("sum", sum);
            json.put("count", count);
            return new JSONObject(json);
        }

        @Override public void fill(Object... args) { name = Events.fill(this, args); }
        @Override public void clean() { name = null; sum = 0; count = 0; }
    }

    /** Keeps a copy of every recorded pair of dimension and measure values. */
    public static class Stat extends StatEvent {
        private final List<Map<String, Object>> records = new ArrayList<>();

        @Override
        public void record(DimensionValueSet dimensions, MeasureValueSet measures) {
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("dimensions", dimensions == null ? new HashMap<>() : new HashMap<>(dimensions.getMap()));
            record.put("measures", measures == null ? new HashMap<>() : new HashMap<>(measures.getMap()));
            records.add(record);
        }

        @Override
        public JSONObject toJson() {
            Map<String, Object> json = fields(this, null);
            json.put("records", records);
            return new JSONObject(json);
        }

        @Override public void fill(Object... args) { Events.fill(this, args); }
        @Override public void clean() { records.clear(); }
    }

    /**
     * Records each status with the milliseconds since the event began. A status matches once it is recorded;
     * the event is finished once every measure of its metric is recorded.
     */
    public static class Pending extends PendingEvent {
        private long begin;
        private MeasureValueSet statuses = new MeasureValueSet();
        private DimensionValueSet measureValues;

        @Override public void setStatus(String status) { statuses.setValue(status, System.currentTimeMillis() - begin); }
        @Override public boolean isMatch(String status) { return statuses.getValue(status) != null; }

        @Override
        public boolean isFinished() {
            Metric metric = MetricRepo.getInstance().getMetric(module, monitorPoint);
            MeasureSet measures = metric == null ? null : metric.getMeasureSet();
            if (measures == null) return false;
            for (Measure measure : measures.getMeasures()) {
                if (!isMatch(measure.getName())) return false;
            }
            return true;
        }

        @Override public MeasureValueSet getMeasure() { return statuses; }
        @Override public void setMeasureValues(DimensionValueSet holder) { measureValues = holder; }
        @Override public DimensionValueSet getMeasureValues() { return measureValues; }

        @Override
        public JSONObject toJson() {
            Map<String, Object> json = fields(this, null);
            json.put("statuses", statuses.getMap());
            return new JSONObject(json);
        }

        @Override
        public void fill(Object... args) {
            Events.fill(this, args);
            begin = System.currentTimeMillis();
        }

        @Override public void clean() { statuses = new MeasureValueSet(); measureValues = null; }
    }
}
