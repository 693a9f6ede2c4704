// Stand-in for the AppMonitor SDK (not served here): pool of Reusable objects, with concrete classes for the
// abstract event types.
package com.alibaba.mtl.appmonitor.pool;

import com.alibaba.mtl.appmonitor.event.CounterEvent;
import com.alibaba.mtl.appmonitor.event.Events;
import com.alibaba.mtl.appmonitor.event.PendingEvent;
import com.alibaba.mtl.appmonitor.event.StatEvent;
import com.alibaba.mtl.appmonitor.event.ValueEvent;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

public class ObjectPool {
    private static final ObjectPool INSTANCE = new ObjectPool();
    private static final Map<Class<?>, Class<?>> CONCRETE = new HashMap<>();
    static {
        CONCRETE.put(CounterEvent.class, Events.Counter.class);
        CONCRETE.put(ValueEvent.class, Events.Value.class);
        CONCRETE.put(StatEvent.class, Events.Stat.class);
        CONCRETE.put(PendingEvent.class, Events.Pending.class);
    }

    private final Map<Class<?>, Queue<Reusable>> free = new HashMap<>();

    public static ObjectPool getInstance() { return INSTANCE; }

    /** A pooled or new instance of type (or of its concrete class), filled with args. */
    public synchronized <T extends Reusable> T poll(Class<T> type, Object... args) {
        Class<?> concrete = CONCRETE.getOrDefault(type, type);
        Queue<Reusable> queue = free.get(concrete);
        Reusable item = queue == null ? null : queue.poll();
        if (item == null) {
            try {
                item = (Reusable) concrete.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("cannot create " + concrete, e);
            }
        }
        item.fill(args);
        return type.cast(item);
    }

    public synchronized void offer(Reusable item) {
        if (item == null) return;
        item.clean();
        free.computeIfAbsent(item.getClass(), c -> new ArrayDeque<>()).add(item);
    }
}
