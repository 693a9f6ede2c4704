// Stand-in for the analytics SDK (not served here): runs submitted tasks in order on one background thread.
package analytics.sdk.core.common.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "analytics-tasks");
        thread.setDaemon(true);
        return thread;
    });

    private TaskExecutor() {}

    public static TaskExecutor getInstance() { return INSTANCE; }

    /** Tasks run one after another, so waiting on a later task's future waits for the earlier ones. */
    public Future<?> submit(Runnable task) { return executor.submit(task); }
}
