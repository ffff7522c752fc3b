/*
 * Holds whether tracking is enabled, along with a list of events for which tracking is turned off.
 */
package ch.brivetro.digital.models;

import androidx.annotation.NonNull;

import java.util.List;

public class TrackingConfig {

    private boolean isTrackingEnabled;

    /**
     * The constructor stores the caller's list as is, so later changes to that list show through
     * the getter.
     */
    @NonNull
    private List<String> eventsTrackingOff;

    public TrackingConfig(boolean isTrackingEnabled, @NonNull List<String> eventsTrackingOff) {
        this.isTrackingEnabled = isTrackingEnabled;
        this.eventsTrackingOff = eventsTrackingOff;
    }

    public boolean isTrackingEnabled() {
        return isTrackingEnabled;
    }

    @NonNull
    public List<String> getEventsTrackingOff() {
        return eventsTrackingOff;
    }
}
