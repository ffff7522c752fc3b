/*
 * Runs submitted tasks off the caller's thread through one lazily created process-wide instance.
 * Its single worker thread executes tasks one at a time, in the order they were submitted.
 */
package ch.brivetro.digital.managers;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class AsyncManager implements IAsyncManager {

    private static volatile AsyncManager INSTANCE = null;
    private static final Object object = new Object();
    private final Executor executor;

    public static AsyncManager getInstance() {
        if (INSTANCE != null)
            return INSTANCE;
        synchronized (object) {
            if (INSTANCE == null) {
                INSTANCE = new AsyncManager();
            }
            return INSTANCE;
        }
    }

    private AsyncManager() {
        // With one worker thread, a slow task delays every task queued after it.
        executor = Executors.newSingleThreadExecutor();
    }

    @Override
    public void runAsync(Runnable runnable) {
        executor.execute(runnable);
    }
}
