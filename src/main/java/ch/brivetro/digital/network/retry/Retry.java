/*
 * Runs a caller-supplied task for up to a fixed number of attempts, sleeping between failures with
 * a linearly growing delay, and rethrows the last attempt's exception.
 */
package ch.brivetro.digital.network.retry;

/**
 * Can be used to retry actions when they went wrong
 *
 */
public final class Retry<T> {
    private static final int DEFAULT_MAX_RETRY_COUNT = 3;
    private static final long DEFAULT_RETRY_INTERVAL_MS = 3 * 1000;

    private final int maxRetryCount;
    private final long intervalMs;

    public Retry() {
        this.maxRetryCount = DEFAULT_MAX_RETRY_COUNT;
        this.intervalMs = DEFAULT_RETRY_INTERVAL_MS;
    }

    public Retry(int maxRetryCount, long intervalMs) {
        this.maxRetryCount = maxRetryCount;
        this.intervalMs = intervalMs;
    }

    public interface DoWorkListener<T> {
        T doWork(int retryCount) throws Exception;
    }

    /**
     * Synchronized, so callers sharing one instance run their retry loops one after another.
     */
    public synchronized T execute(DoWorkListener<T> doWorkListener) throws Exception {
        int retryCount = 0;
        while (retryCount < maxRetryCount) {
            try {
                return doWorkListener.doWork(retryCount);
            } catch (Exception ex) {
                // With the default count of 3, attempts 0, 1 and 2 run, and the third failure
                // propagates without sleeping.
                if (retryCount == (maxRetryCount - 1))
                    throw ex;
                try {
                    // With the default 3000 ms interval, the waits are 3000 ms, then 6000 ms.
                    Thread.sleep(intervalMs * (retryCount + 1));
                } catch (InterruptedException e) {
                    // try it again
                }
                ++retryCount;
            }
        }
        // only reached when maxRetryCount is not positive
        return null;
    }
}
