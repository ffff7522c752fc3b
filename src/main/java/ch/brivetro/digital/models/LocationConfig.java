/*
 * Holds three location settings as longs: an accuracy tolerance, a smallest displacement and an
 * interval for sending. They are assigned once in the constructor and read through getters.
 */
package ch.brivetro.digital.models;

public class LocationConfig {

    private long accuracyTolerance;
    private long smallestDisplacement;
    private long intervalForSending;

    public LocationConfig(long accuracyTolerance, long smallestDisplacement, long intervalForSending) {
        this.accuracyTolerance = accuracyTolerance;
        this.smallestDisplacement = smallestDisplacement;
        this.intervalForSending = intervalForSending;
    }

    public long getAccuracyTolerance() {
        return accuracyTolerance;
    }

    public long getSmallestDisplacement() {
        return smallestDisplacement;
    }

    public long getIntervalForSending() {
        return intervalForSending;
    }
}
