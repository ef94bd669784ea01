/*
 * Runs submitted runnables on a pool of ten threads and keeps each one's Future, so the same
 * runnable can be cancelled later. getInstance creates the shared executor when first called.
 * destroy shuts the pool down and drops the instance, so the next getInstance call builds a fresh
 * one.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;

public class TaskExecutor {

    private static TaskExecutor instance;
    private ScheduledExecutorService executor;
    private Map<Runnable, Future> futures;

    public TaskExecutor() {
        executor = Executors.newScheduledThreadPool(10);
        futures = new HashMap<>();
    }

    public static TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    public void submit(Runnable runnable) {
        Future future = executor.submit(runnable);
        // Keyed by the runnable itself. Submitting the same runnable again replaces its stored
        // future, so cancel then reaches only the latest run. Entries stay until destroy clears
        // them.
        futures.put(runnable, future);
    }

    public void cancel(Runnable runnable) {
        Future future = futures.get(runnable);
        if (future == null || future.isCancelled() || future.isDone()) {
            return;
        } else {
            // Passing true interrupts the task if it is already running.
            future.cancel(true);
        }
    }

    public void destroy() {
        futures.clear();
        executor.shutdownNow();
        executor = null;
        instance = null;
    }
}
