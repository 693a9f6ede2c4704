// Stand-in for the AppMonitor SDK (not served here): an object the ObjectPool can hand out again.
package com.alibaba.mtl.appmonitor.pool;

public interface Reusable {
    /** Called when the object goes back to the pool: forget all state. */
    void clean();

    /** Called when the pool hands the object out, with the arguments given to poll. */
    void fill(Object... args);
}
