/*
 * Tracks device location for the app and passes each accepted fix to registered listeners,
 * remembering the latest one. Tracking runs only while it is enabled and the app is in the
 * foreground, and the app-state listener stops and restarts it on background and foreground moves.
 * startTrackLocation checks permission, the location feature, Play services and the system
 * location setting. It then asks the fused client for its last fix, and checkLastAvailableLocation
 * starts continuous updates through either PhoneOnlyLocationTracker or a balanced-power request.
 * Fixes from both paths pass an accuracy filter before notifyListeners stores them and calls each
 * listener in registration order.
 */
package ch.brivetro.digital.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import ch.brivetro.digital.BeagleNative;
import ch.brivetro.digital.models.LocationConfig;
import ch.brivetro.digital.tracking.configuration.LocationConfiguration;
import ch.brivetro.digital.utils.ApplicationStateUtils;
import ch.brivetro.digital.utils.LogUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import java.util.LinkedHashSet;
import java.util.Set;

public class LocationManager {

    private static final long ONE_SECOND = 1000;
    private static final long ONE_MINUTE = 60 * ONE_SECOND;
    /**
     * Freshness window for the cached last fix: 30 minutes, which is 30 * 60 * 1000 = 1,800,000 ms
     * in checkLastAvailableLocation.
     */
    private static final int FRESH_PERIOD_IN_MIN = 30;

    /**
     * volatile lets the unlocked first read in getInstance see a fully constructed instance.
     */
    private static volatile LocationManager INSTANCE;
    private final static Object object = new Object();

    private FusedLocationProviderClient fusedLocationProviderClient;

    /**
     * A LinkedHashSet ignores duplicate registrations and notifies in the order listeners were
     * added.
     */
    private final Set<OnLocationUpdateListener> listeners = new LinkedHashSet<>();

    private final ApplicationStateUtils applicationStateUtils = ApplicationStateUtils.getInstance();
    private PhoneOnlyLocationTracker phoneOnlyLocationTracker;
    private LocationRequestTypeProvider locationRequestTypeProvider;

    /**
     * Written only by notifyListeners, so it holds the latest fix that passed filtering, or null
     * until one arrives.
     */
    private Location lastKnownLocation = null;

    private boolean enabled = false;

    /**
     * Set once updates are requested and cleared by stopTrackLocation, so repeated start calls
     * issue no second request.
     */
    private boolean isAlreadyTracking = false;
    private boolean isDeviceLocationSupported = false;
    /**
     * Read by checkLastAvailableLocation so a last-location result arriving after backgrounding
     * starts nothing.
     */
    private boolean isInBackground = false;

    private final ApplicationStateUtils.ApplicationStateListener applicationStateListener = new ApplicationStateUtils.ApplicationStateListener() {
        @Override
        public void onMoveToForeground() {

            isInBackground = false;
            // startTrackLocation returns at once unless enableLocationTracking was called, so
            // coming to the foreground alone never starts tracking.
            startTrackLocation();
        }

        @Override
        public void onMoveToBackground() {

            // Updates are removed before the flag is set; a last-location result still in flight
            // then sees isInBackground and stops there.
            stopTrackLocation();
            isInBackground = true;
        }
    };

    private final LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            LogUtils.log(BeagleNative.TAG, "onLocationResult");
            if (locationResult != null && locationResult.getLastLocation() != null) {

                final Location location = locationResult.getLastLocation();

                // Only accuracy is checked for live updates; the freshness test applies only to
                // the cached last fix.
                if (isLocationNotAccurate(location)) {
                    return;
                }

                notifyListeners(location);
            }
        }
    };

    @Nullable
    public Location getLastKnownLocation() {
        return lastKnownLocation;
    }

    /**
     * Field initializers run before the constructor body, so locationConfig is already set when
     * the constructor passes it to PhoneOnlyLocationTracker.
     */
    private final LocationConfig locationConfig = LocationConfiguration.getInstance().getLocationConfig();


    public interface OnLocationUpdateListener {

        void locationChanged(@NonNull Location location);
    }

    private LocationManager() {

        // Registered before the feature check, so app-state changes reach this instance even on
        // devices without location.
        applicationStateUtils.addListener(applicationStateListener);

        final Context context = BeagleNative.getContext();
        locationRequestTypeProvider = new LocationRequestTypeProvider(context);

        try{
            final PackageManager packageManager = context.getPackageManager();
            isDeviceLocationSupported = packageManager.hasSystemFeature(PackageManager.FEATURE_LOCATION);

            // Without the feature, the client and the tracker stay null, and startTrackLocation
            // refuses to start because of those null checks.
            if (!isDeviceLocationSupported) {
                return;
            }

            fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context);
            phoneOnlyLocationTracker = new PhoneOnlyLocationTracker(fusedLocationProviderClient, locationConfig, this::handleLocationUpdates);
        } catch (Throwable e) {
            LogUtils.log(BeagleNative.TAG, "error check is device location supported and phone only location tracker initialization", e);
        }
    }

    /**
     * Double-checked locking: the fast path skips the lock once the instance exists, and the
     * second null check under the lock stops two threads from each building one.
     */
    public static LocationManager getInstance() {
        LocationManager result = INSTANCE;
        if (result != null) {
            return result;
        }
        synchronized(object) {
            if (INSTANCE == null) {
                INSTANCE = new LocationManager();
            }
            return INSTANCE;
        }
    }

    public void addListener(final OnLocationUpdateListener listener) {

        listeners.add(listener);
    }

    public void removeListener(final OnLocationUpdateListener listener) {

        listeners.remove(listener);
    }

    /**
     * enabled stays true even if the start preconditions fail, so a later move to the foreground
     * retries the start.
     */
    public void enableLocationTracking() {

        enabled = true;
        startTrackLocation();
    }

    public void disableLocationTracking() {

        enabled = false;
        stopTrackLocation();
    }

    @SuppressLint("MissingPermission")
    private void startTrackLocation() {

        if (!enabled) {
            return;
        }

        if (isAlreadyTracking) {

            return;
        }

        // Only ACCESS_FINE_LOCATION is checked; coarse-only permission counts as denied here.
        if (!hasLocationPermission()) {
            LogUtils.log(BeagleNative.TAG, "ACCESS_FINE_LOCATION permission denied");
            return;
        }

        final Context context = BeagleNative.getContext();

        if (!isDeviceLocationSupported
                || !isGooglePlayServicesAvailable(context)
                || fusedLocationProviderClient == null
                || phoneOnlyLocationTracker == null
                || !isLocationEnabled(context)) {
            LogUtils.log(BeagleNative.TAG,"startTrackLocation skipped " +
                    "isDeviceLocationSupported = " + isDeviceLocationSupported +
                    "isGooglePlayServicesAvailable = " + isGooglePlayServicesAvailable(context) +
                    "isLocationEnabled = " + isLocationEnabled(context));
            return;
        }

        try{
            // The lookup is asynchronous. The failure path passes null, so continuous updates are
            // still requested even without a cached fix.
            fusedLocationProviderClient.getLastLocation()
                    .addOnSuccessListener(this::checkLastAvailableLocation)
                    .addOnFailureListener(e -> checkLastAvailableLocation(null));
            // Set right after the listeners are attached rather than in the callback, so calls
            // made before the result arrives return early.
            isAlreadyTracking = true;
        } catch (Throwable e){
            LogUtils.log(BeagleNative.TAG, "error start tracking location");
        }
    }

    private void stopTrackLocation() {

        // Cleared first, so the next start can proceed even if removing updates throws below.
        isAlreadyTracking = false;

        if (!isDeviceLocationSupported) {
            return;
        }

        try {
            fusedLocationProviderClient.removeLocationUpdates(locationCallback);
            phoneOnlyLocationTracker.stopLocationUpdates();
        } catch (Throwable e) {
            LogUtils.log(BeagleNative.TAG, "Error during stop location updates", e);
        }
    }

    /**
     * Delivers the cached fix if it is usable, then starts continuous updates; it runs as the
     * getLastLocation callback.
     */
    @SuppressLint("MissingPermission")
    private void checkLastAvailableLocation(Location location) {
        // A result arriving after the app went to background or tracking was disabled must not
        // start updates again.
        if (isInBackground || !enabled) {
            return;
        }
        try{
            LogUtils.log(BeagleNative.TAG, "last location " + (location == null ? "null" : location.toString()));
        } catch (Exception ignore) {}
        if(location != null) {
            // With a tolerance of 50 m, a fix with accuracy 80 is dropped. A fix stamped 31
            // minutes ago fails the time test, because it is older than now minus 1,800,000 ms.
            // Either way location becomes null and only fresh updates are requested.
            if (location.getAccuracy() > locationConfig.getAccuracyTolerance()
                    || location.getTime() < System.currentTimeMillis() - FRESH_PERIOD_IN_MIN * 60 * 1000) {
                /*
            Skip bad location or outdated
             */
                LogUtils.log(BeagleNative.TAG, "skipped invalid location");
                location = null;
            }
        }

        /*
            Update listeners if any
         */
        if(location != null){
            notifyListeners(location);
        }

        /*
            Request new update
         */
        LogUtils.log(BeagleNative.TAG, "request api location update");

        // Phone-only users get the staged tracker; everyone else gets one balanced-power request
        // on this class's locationCallback.
        final boolean isPhoneOnlyUser = locationRequestTypeProvider.isPhoneOnlyUser();

        if(isPhoneOnlyUser && phoneOnlyLocationTracker != null){
            phoneOnlyLocationTracker.initiateLocationUpdates();
        }else{
            final LocationRequest locationRequest = getDefaultLocationRequest(locationConfig);
            fusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback, null);
        }
    }

    /**
     * Package-private and static so PhoneOnlyLocationTracker builds its balanced request from the
     * same config. Interval and fastest interval are equal: a send interval of 60 gives 60,000 ms
     * for both.
     */
    static LocationRequest getDefaultLocationRequest(LocationConfig locationConfig) {

        final LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        locationRequest.setInterval(getInterval(locationConfig));
        locationRequest.setFastestInterval(getInterval(locationConfig));
        locationRequest.setSmallestDisplacement(locationConfig.getSmallestDisplacement()); // meters
        return locationRequest;
    }

    private static long getInterval(LocationConfig locationConfig) {
        // The config value is in seconds and is multiplied by 1000 to get the milliseconds the
        // request expects.
        return locationConfig.getIntervalForSending()  * ONE_SECOND;
    }

    private boolean hasLocationPermission(){

        return ContextCompat.checkSelfPermission(BeagleNative.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Callback for PhoneOnlyLocationTracker. An inaccurate fix restarts its cycle, a balanced
     * request plus a new one-minute GPS check, instead of reaching listeners.
     */
    @SuppressLint("MissingPermission")
    private void handleLocationUpdates(final Location location) {
        if(location == null){
            return;
        }

        if (isLocationNotAccurate(location)) {
            phoneOnlyLocationTracker.initiateLocationUpdates();
        } else {
            notifyListeners(location);
        }
    }

    private boolean isLocationNotAccurate(Location location) {
        if (location.getAccuracy() > locationConfig.getAccuracyTolerance()) {
            LogUtils.log(BeagleNative.TAG, "location with bad accuracy");
            return true;
        }
        return false;
    }

    /**
     * Any exception from the availability check counts as unavailable, so startTrackLocation skips
     * instead of failing.
     */
    private boolean isGooglePlayServicesAvailable(Context context) {
        try {
            return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
        }catch (Throwable t){
            t.printStackTrace();
            return false;
        }
    }

    /**
     * The single point where lastKnownLocation changes, so getLastKnownLocation always matches the
     * last value sent to listeners.
     */
    private void notifyListeners(final Location location){

        if(location == null){

            return;
        }

        lastKnownLocation = location;

        for (OnLocationUpdateListener locationUpdateListener : listeners) {

            locationUpdateListener.locationChanged(location);
        }
    }

    /**
     * A missing LOCATION_MODE setting is treated as location off.
     */
    private static boolean isLocationEnabled(Context context) {
        int locationMode = Settings.Secure.LOCATION_MODE_OFF;
        try {
            locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);

        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return locationMode != Settings.Secure.LOCATION_MODE_OFF;

    }
}
