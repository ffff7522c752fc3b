/*
 * Sends the device's location as a "location" event with lat, lon and accuracy. It sends at most
 * once per configured sending interval, and only when the position differs from the last one sent.
 * A persisted preference flag records whether tracking was requested, and the constructor reads it
 * to resume tracking at startup. Starting registers a listener on the LocationManager singleton,
 * and location updates plus foreground and background moves all pass through trackLocation.
 * Opt-out, withdrawn geolocation consent or disabling removes that listener. Opt-in restarts it
 * only if the preference flag is still set.
 */
package ch.brivetro.digital.tracking;

import android.content.SharedPreferences;
import android.location.Location;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

import ch.brivetro.digital.BeagleNative;
import ch.brivetro.digital.location.LocationManager;
import ch.brivetro.digital.models.LocationConfig;
import ch.brivetro.digital.tracking.helpers.ConsentChecker;
import ch.brivetro.digital.tracking.helpers.OptInOutHelper;
import ch.brivetro.digital.utils.ApplicationStateUtils;
import ch.brivetro.digital.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * This class handles location tracking. Location updates are sent to tracking
 * if {@link ch.brivetro.digital.models.LocationConfig#getIntervalForSending()} seconds passed since the last track
 * and the location changed.
 */
public class LocationTracker {

    // Properties
    private static final String TOPIC = "location";

    private static final String PARAM_LON = "lon";
    private static final String PARAM_LAT = "lat";
    private static final String PARAM_ACCURACY = "accuracy";

    /**
     * Preference key for the persisted enabled flag; the flag outlives an opt-out, so a later
     * opt-in can resume tracking.
     */
    private static final String IS_LOCATION_TRACKING_ENABLED = "ch.brivetro.digital.tracking.location.tracking";

    /**
     * In-memory copy of the flag, seeded from preferences by checkEnabledState; trackLocation
     * checks it as the last gate before sending.
     */
    private boolean isEnabledLocationTracking = false;

    /**
     * Wall-clock time of the last sent event; starting at 0 means the elapsed time on the first
     * check equals the current epoch time, so the first location passes the interval check.
     */
    private long lastSendingTimeStamp = 0;
    /**
     * Last location actually sent, used to suppress repeats at identical coordinates; null until
     * the first send.
     */
    private Location lastSendLocation;
    private final ApplicationStateUtils applicationStateUtils = ApplicationStateUtils.getInstance();

    private final SharedPreferences sharedPreferences;
    private final LocationConfig locationConfig;
    private final ConsentChecker consentChecker;
    private final LocationManager locationManager;

    /**
     * Consent callback: a withdrawal stops location updates, while a grant does nothing here, so
     * tracking resumes only through enable or opt-in.
     */
    private final ConsentChecker.OnLocationTrackingAllowedListener onLocationTrackingAllowedListener = enabled -> {
        if (!enabled) {
            optOut();
        }
    };

    // OptInOut
    private final OptInOutHelper.Listener optInOutListener = new OptInOutHelper.Listener() {
        @Override
        public void optIn() {
            LocationTracker.this.optIn();
        }

        @Override
        public void optOut() {
            LocationTracker.this.optOut();
        }
    };

    /**
     * Each app state change tries to send the last known location, subject to the same interval
     * and duplicate checks as regular updates.
     */
    private final ApplicationStateUtils.ApplicationStateListener applicationStateListener = new ApplicationStateUtils.ApplicationStateListener() {
        @Override
        public void onMoveToForeground() {
            trackLocation();
        }

        @Override
        public void onMoveToBackground() {
            trackLocation();
        }
    };

    /**
     * Kept in a field so the same instance is both added to and removed from the LocationManager.
     */
    private final LocationManager.OnLocationUpdateListener locationListener = LocationTracker.this::trackLocation;

    // Initializers
    public LocationTracker(LocationConfig locationConfig,
                           ConsentChecker consentChecker,
                           OptInOutHelper optInOutHelper) {
        this.locationConfig = locationConfig;
        this.consentChecker = consentChecker;

        optInOutHelper.addListener(optInOutListener);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(BeagleNative.getContext());

        locationManager = LocationManager.getInstance();
        applicationStateUtils.addListener(applicationStateListener);

        consentChecker.setOnLocationTrackingAllowedListener(onLocationTrackingAllowedListener);

        // Runs last, so the listeners above are already registered when tracking is restarted from
        // the stored flag.
        checkEnabledState();
    }

    public void enableLocationTracking() {
        isEnabledLocationTracking = true;

        // Save modifications
        sharedPreferences.edit().putBoolean(IS_LOCATION_TRACKING_ENABLED, true).apply();

        // The flag is stored before the opt-out check, so a request made while opted out takes
        // effect at the next opt-in.
        if (BeagleNative.isOptedOut()) {
            return;
        }

        startLocationTracking();
    }

    public void disableLocationTracking() {
        isEnabledLocationTracking = false;

        // Save modifications
        sharedPreferences.edit().putBoolean(IS_LOCATION_TRACKING_ENABLED, false).apply();
        // Stopping is unconditional, unlike starting, so disabling works even when tracking is not
        // currently permitted.
        stopLocationTracking();
    }

    public boolean isLocationTrackingEnabled() {
        return sharedPreferences.getBoolean(IS_LOCATION_TRACKING_ENABLED, false);
    }

    // OptInOut
    public void optIn() {
        // Reads the persisted flag rather than the field, so opt-in follows the last enable or
        // disable call, even one made before a restart.
        if (isLocationTrackingEnabled()) {
            startLocationTracking();
        }
    }

    public void optOut() {
        stopLocationTracking();
    }

    private void startLocationTracking() {
        // Requires both the global tracking permission and geolocation consent; otherwise no
        // listener is registered and no updates arrive.
        if (canTrackLocation()) {
            locationManager.addListener(locationListener);
            locationManager.enableLocationTracking();
        }
    }

    private void stopLocationTracking() {
        locationManager.removeListener(locationListener);
        locationManager.disableLocationTracking();
    }

    private void checkEnabledState() {
        isEnabledLocationTracking = isLocationTrackingEnabled();

        if (isEnabledLocationTracking) {
            // Re-enters enableLocationTracking, which rewrites the same true value and starts
            // tracking unless the user opted out.
            enableLocationTracking();
        }
    }

    // Tracking
    private void trackLocation() {
        if (canTrackLocation()) {
            // Track last known location. If we have a new location we have to track it.
            Location lastLocation = locationManager.getLastKnownLocation();
            // With no fix yet there is nothing to send; a later update reaches trackLocation
            // through the listener.
            if(lastLocation != null) {
                trackLocation(lastLocation);
            }

        }
    }

    private void trackLocation(@NonNull Location location) {
        long interval = locationConfig.getIntervalForSending();
        long trackInterval = interval * 1000;
        // Example: an interval of 60 gives 60000 ms. A location arriving 45000 ms after the last
        // send is skipped. One arriving at 61000 ms is sent if its coordinates changed.
        long currentTrackInterval = System.currentTimeMillis() - lastSendingTimeStamp;
        // Check when the previous location was send and track location if interval pass
        // If not pass or location same as previous exit
        if ((currentTrackInterval < trackInterval) ||
                (lastSendLocation != null && location.getLatitude() == lastSendLocation.getLatitude() && location.getLongitude() == lastSendLocation.getLongitude())) {
            // Logging failures are swallowed so they cannot interrupt location handling.
            try {
                LogUtils.log(BeagleNative.TAG, "Skip location tracking time or same location reason. Location = " + location.toString());
            } catch (Exception ignored) {
            }
            return;
        } else if (!isEnabledLocationTracking) {
            // When tracking is disabled the method returns silently, before the timestamp and last
            // location are updated.
            return;
        }

        // Both values change only on an actual send, so skipped locations never restart the
        // interval.
        lastSendLocation = location;
        lastSendingTimeStamp = System.currentTimeMillis();

        // Topic
        Map<String, Object> params = new HashMap<>();
        // Latitude and longitude are boxed as Double and accuracy, in metres, as Float.
        params.put(PARAM_LAT, lastSendLocation.getLatitude());
        params.put(PARAM_LON, lastSendLocation.getLongitude());
        params.put(PARAM_ACCURACY, lastSendLocation.getAccuracy());

        // Push
        BeagleNative.getEventTracker().trackEvent(TOPIC, params);
    }

    private boolean canTrackLocation() {
        return BeagleNative.canTrack() && consentChecker.getCanCollectGeoLocationData();
    }
}
