/*
 * Holds three batching parameters: a batch size, a time interval and a maximum batch size. They
 * are set once in the constructor and read back through getters, with no setters.
 */
package ch.brivetro.digital.models;

public class BatchConfig {

    private int batchSize;
    private long timeInterval;
    private int maxBatchSize;

    public BatchConfig(int batchSize, long timeInterval, int maxBatchSize) {
        this.batchSize = batchSize;
        this.timeInterval = timeInterval;
        this.maxBatchSize = maxBatchSize;
    }

    public int getBatchSize() {
        return batchSize;
    }

    public long getTimeInterval() {
        return timeInterval;
    }

    public int getMaxBatchSize() {
        return maxBatchSize;
    }
}
