/*
 * Supplies location tracking parameters (accuracy tolerance and smallest displacement in meters,
 * sending interval in seconds) from the location section of the settings model. The parsed
 * LocationConfig is cached and re-read only while the inherited refreshConfig flag is true.
 * getLocationConfig combines three getters, each of which calls createBatchConfigIfNeeded and
 * substitutes a default when the config is missing or its value is not positive.
 */
package ch.brivetro.digital.tracking.configuration;

import ch.brivetro.digital.BeagleNative;
import ch.brivetro.digital.BeagleNativeSettings;
import ch.brivetro.digital.models.LocationConfig;
import ch.brivetro.digital.tracking.NumberUtils;
import ch.brivetro.digital.utils.LogUtils;

import java.util.Map;

public class LocationConfiguration extends Configuration {

    private static volatile LocationConfiguration INSTANCE;
    private static final Object object = new Object();

    /**
     * 2E3 is 2000 meters, cast from double to long.
     */
    private static final long DEFAULT_ACCURACY_TOLERANCE_IN_METERS = (long) 2E3;
    private static final long DEFAULT_SMALLEST_DISPLACEMENT_IN_METERS = 0L;
    private static final long DEFAULT_INTERVAL_FOR_SENDING_IN_SECONDS = 60;

    private LocationConfig locationConfig = null;

    public static LocationConfiguration getInstance() {
        if (null != INSTANCE) {
            return INSTANCE;
        }
        synchronized (object) {
            if (null == INSTANCE) {
                INSTANCE = new LocationConfiguration();
            }
            return INSTANCE;
        }
    }

    /**
     * Each argument triggers its own lookup, so with refreshConfig true the settings map is parsed
     * three times.
     */
    public LocationConfig getLocationConfig() {
        return new LocationConfig(getAccuracyToleranceInMeters()
                , getSmallestDisplacementInMeters()
                , getIntervalForSendingInSeconds());
    }

    /**
     * Only positive values are used; -1, 0 and any negative value give the 2000 m default.
     */
    private long getAccuracyToleranceInMeters() {
        final LocationConfig locationConfig = createBatchConfigIfNeeded();
        if (null != locationConfig
                && locationConfig.getAccuracyTolerance() != -1
                && locationConfig.getAccuracyTolerance() > 0) {
            return locationConfig.getAccuracyTolerance();
        }
        return DEFAULT_ACCURACY_TOLERANCE_IN_METERS;
    }

    /**
     * Because the default is 0, a configured 0 yields the same result as a missing value.
     */
    private long getSmallestDisplacementInMeters() {
        final LocationConfig locationConfig = createBatchConfigIfNeeded();
        if (null != locationConfig
                && locationConfig.getSmallestDisplacement() != -1
                && locationConfig.getSmallestDisplacement() > 0) {
            return locationConfig.getSmallestDisplacement();
        }
        return DEFAULT_SMALLEST_DISPLACEMENT_IN_METERS;
    }

    /**
     * A configured 0 or a negative value gives the 60-second default.
     */
    private long getIntervalForSendingInSeconds() {
        final LocationConfig locationConfig = createBatchConfigIfNeeded();
        if (null != locationConfig
                && locationConfig.getIntervalForSending() != -1
                && locationConfig.getIntervalForSending() > 0) {
            return locationConfig.getIntervalForSending();
        }
        return DEFAULT_INTERVAL_FOR_SENDING_IN_SECONDS;
    }

    /**
     * Despite its name, this builds the location config. A null settings map returns null without
     * touching the cache, so a previously cached config is skipped for that call.
     */
    private LocationConfig createBatchConfigIfNeeded() {
        if (null == locationConfig
                || refreshConfig) {
            final Map<String, Object> locationConfigMap = BeagleNativeSettings.getInstance().getSettingsModel().getLocationConfig();
            if (null == locationConfigMap) {
                return null;
            }
            locationConfig = createLocationConfig(locationConfigMap);
        }
        return locationConfig;
    }

    /**
     * accuracyTolerance is read through the long helper, while the other two fields are read as
     * int and widened to long. On failure the exception is logged and null returned, so
     * locationConfig stays null and the next call parses again.
     */
    private LocationConfig createLocationConfig(Object o) {
        try {
            if (o instanceof Map) {
                final Map config = (Map) o;

                final long accuracyTolerance = NumberUtils.getSafeLongValueFromMap(config, "accuracyTolerance");
                final long smallestDisplacement = NumberUtils.getSafeIntValueFromMap(config, "smallestDisplacement");
                final long intervalForSending = NumberUtils.getSafeIntValueFromMap(config, "intervalForSending");

                return new LocationConfig(accuracyTolerance, smallestDisplacement, intervalForSending);
            }
        } catch (Exception e) {
            LogUtils.log(BeagleNative.TAG, "could not parse batch config");
        }
        return null;
    }
}
