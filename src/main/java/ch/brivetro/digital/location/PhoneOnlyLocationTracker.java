/*
 * Runs a staged location schedule for phone-only users: balanced-power updates first, then after
 * one minute, if a stored budget allows, a single high-accuracy GPS fix, then back to balanced
 * updates. Every delayed step shares one main-looper Handler, and every request shares one
 * LocationCallback. Clearing the handler or removing that callback therefore cancels all pending
 * steps at once. The GPS budget is kept in BeagleNativePreferenceManager: at most two bursts per
 * calendar day, more than 45 minutes apart. Each fix is forwarded to the OnLocationChanged passed
 * in, which LocationManager sets to its handleLocationUpdates.
 */
package ch.brivetro.digital.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.RequiresPermission;

import ch.brivetro.digital.BeagleNative;
import ch.brivetro.digital.managers.BeagleNativePreferenceManager;
import ch.brivetro.digital.models.LocationConfig;
import ch.brivetro.digital.utils.LogUtils;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class PhoneOnlyLocationTracker {

    /**
     * Daily GPS burst limit, compared against the stored count in couldLoadGPS.
     */
    private static final int MAX_COUNT_PER_DAY = 2;
    private static final long ONE_SECOND = 1000;
    private static final long ONE_MINUTE = 60 * ONE_SECOND;

    private FusedLocationProviderClient fusedLocationProviderClient;
    private final LocationConfig locationConfig;
    /**
     * Bound to the main looper, so the delayed escalation and fallback steps run on the main
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private OnLocationChanged locationChanged;
    /**
     * True from a GPS request until the next stopLocationUpdates; it tells the callback that this
     * result ends a burst.
     */
    private boolean gpsBurstActive;
    private final BeagleNativePreferenceManager preferenceManager;
    private final SimpleDateFormat simpleDateFormat;

    PhoneOnlyLocationTracker(final FusedLocationProviderClient fusedLocationProviderClient, LocationConfig locationConfig, OnLocationChanged locationChanged) {

        this.fusedLocationProviderClient = fusedLocationProviderClient;
        this.locationConfig = locationConfig;
        this.locationChanged = locationChanged;
        this.preferenceManager = BeagleNativePreferenceManager.getInstance();
        // A yyyyMMdd key such as 20240131 for a day; couldLoadGPS compares it as a string to spot
        // a new day.
        this.simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    }

    private LocationCallback locationCallback = new LocationCallback() {
        @SuppressLint("MissingPermission")
        @Override
        public void onLocationResult(LocationResult locationResult) {
            if(locationResult == null || locationResult.getLastLocation() == null) {

                return;
            }

            // Any result cancels the pending GPS escalation or fallback; a fix during the GPS
            // burst returns to balanced updates.
            handler.removeCallbacksAndMessages(null);

            if(gpsBurstActive){
                stopLocationUpdates();
                // stopLocationUpdates clears the flag and the 45-second fallback, so balanced
                // updates resume exactly once.
                startDefaultLocationUpdates();
            }

            if(locationChanged != null){
                // Forwarded whether it came from the balanced request or the GPS burst; filtering
                // is left to the receiver.
                locationChanged.onLocationChanged(locationResult.getLastLocation());
            }
        }
    };


    @RequiresPermission(anyOf = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
    void initiateLocationUpdates(){
        LogUtils.log(BeagleNative.TAG,"step 1");
        /*
        Launch default request
        */
        startDefaultLocationUpdates();

        /*
            Schedule the check for GPS and start request for gps after one minute
         */
        handler.removeCallbacksAndMessages(null);

        // Only one escalation check is pending at a time; if the budget denies it, balanced
        // updates simply continue.
        handler.postDelayed(() -> {
            if(couldLoadGPS()){
                /*
                    Reset previous one
                 */
                stopLocationUpdates();

                /*
                    Start GPS accuracy location update
                 */
                startGPSLocationUpdates();
            }
        }, 1 * ONE_MINUTE);
    }

    @RequiresPermission(anyOf = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
    private void startGPSLocationUpdates(){
        LogUtils.log(BeagleNative.TAG,"step 3");
        fusedLocationProviderClient.requestLocationUpdates(getLocationRequest(LocationRequest.PRIORITY_HIGH_ACCURACY), locationCallback, null);
        // The 45-second fallback below returns to balanced updates if no GPS fix arrives. An
        // earlier fix cancels the fallback through the callback's handler clear.
        gpsBurstActive = true;

        /*
                    Schedule the check to stop gps location update and continue with default one after 45 seconds
                 */
        handler.postDelayed(() -> {
            LogUtils.log(BeagleNative.TAG,"step 4");
            /*
                        Reset gps request
                     */
            stopLocationUpdates();

            /*
                        Start default request again
                     */
            startDefaultLocationUpdates();

        },45 * ONE_SECOND);
    }

    @RequiresPermission(anyOf = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
    private void startDefaultLocationUpdates(){
        LogUtils.log(BeagleNative.TAG,"startDefaultLocationUpdates");
        fusedLocationProviderClient.requestLocationUpdates(LocationManager.getDefaultLocationRequest(locationConfig), locationCallback, null);
    }

    /**
     * Used both internally between stages and by LocationManager when tracking stops; it removes
     * the shared callback and drops all pending timed steps.
     */
    void stopLocationUpdates() {
        LogUtils.log(BeagleNative.TAG,"stop updates");
        fusedLocationProviderClient.removeLocationUpdates(locationCallback);
        gpsBurstActive = false;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Sets one update and the given priority; other request fields keep their defaults.
     */
    private LocationRequest getLocationRequest(int locationPriority) {
        final LocationRequest request = new LocationRequest();
        request.setNumUpdates(1);
        request.setPriority(locationPriority);

        return  request;
    }

    /**
     * Checking also consumes budget: a true result saves the date, the count and the time.
     * Example: last burst 50 minutes ago, same day, count 1, so 1 < 2 holds, the count becomes 2
     * and it returns true. The next check on that day fails. On a new day the count restarts from
     * 0.
     */
    private boolean couldLoadGPS() {
        LogUtils.log(BeagleNative.TAG,"step 2");
        /*
        Need check how long ago the last GPS request was made
         */

        long gpsUpdateLastTime = preferenceManager.getGpsUpdateLastTime();
        long currentTimeMillis = System.currentTimeMillis();

        /*
        Need check is daily time 2 times limit reached for each user
         */
        if(currentTimeMillis - gpsUpdateLastTime > 45 * ONE_MINUTE){
            LogUtils.log(BeagleNative.TAG,"step 2.1");
            String currentDate = simpleDateFormat.format(new Date());
            String gpsRequestDate = preferenceManager.getGpsRequestDate();
            int gpsRequestCount = preferenceManager.getGpsRequestCount();

            if(!currentDate.equals(gpsRequestDate)){
                /*
                    It means it's a new day
                 */
                gpsRequestCount = 0;

            }

            if(gpsRequestCount < MAX_COUNT_PER_DAY){
                /*
                    Increase today's request count
                 */
                preferenceManager.setGpsRequestDate(currentDate);
                preferenceManager.setGpsRequestCount(gpsRequestCount + 1);
                // The stored time is the moment budget is granted, and the next 45-minute gap is
                // measured from it.
                preferenceManager.setGpsUpdateLastTime(System.currentTimeMillis());
                return true;
            }
        }
        LogUtils.log(BeagleNative.TAG,"step 2.2");
        return false;
    }

    /**
     * Receives every fix from either stage; it may be called with a fix of any accuracy.
     */
    public interface OnLocationChanged {

        void onLocationChanged(Location location);
    }
}
