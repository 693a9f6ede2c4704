// Stand-in for the AppMonitor SDK (not served here): the registered metrics, one per module/monitorPoint.
package com.alibaba.mtl.appmonitor.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MetricRepo {
    private static final MetricRepo INSTANCE = new MetricRepo();
    private final Map<String, Metric> metrics = new ConcurrentHashMap<>();

    public static MetricRepo getInstance() { return INSTANCE; }

    public void add(Metric metric) { metrics.put(metric.getModule() + "/" + metric.getMonitorPoint(), metric); }

    public Metric getMetric(String module, String monitorPoint) { return metrics.get(module + "/" + monitorPoint); }
}
