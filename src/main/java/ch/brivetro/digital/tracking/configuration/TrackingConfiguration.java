/*
 * Decides whether tracking is on at all and whether a named event may be tracked. The decision
 * combines a global switch with a list of event names that are turned off. The config is parsed
 * lazily from the tracking section of the settings model and cached until refreshConfig forces a
 * re-read. Every public and private method synchronizes on the singleton, so the cache check and
 * the replacement happen under one reentrant lock. Missing or unreadable settings leave tracking
 * enabled with no events blocked.
 */
package ch.brivetro.digital.tracking.configuration;

import ch.brivetro.digital.BeagleNative;
import ch.brivetro.digital.BeagleNativeSettings;
import ch.brivetro.digital.models.TrackingConfig;
import ch.brivetro.digital.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TrackingConfiguration extends Configuration {

    private static volatile TrackingConfiguration INSTANCE;
    private static final Object object = new Object();

    private TrackingConfig trackingConfig = null;

    /**
     * Not final, so it is a mutable static even though it acts as the fallback value.
     */
    private static boolean DEFAULT_IS_TRACKING_ENABLED = true;

    public static TrackingConfiguration getInstance() {
        if (null != INSTANCE) {
            return INSTANCE;
        }
        synchronized (object) {
            if (null == INSTANCE) {
                INSTANCE = new TrackingConfiguration();
            }
            return INSTANCE;
        }
    }

    /**
     * Order matters: a null name or disabled tracking returns false before the blocklist is
     * consulted. With eventsTrackingOff ["login"], "login" gives false and "view" gives true. An
     * empty list allows every event.
     */
    public synchronized boolean canTrackEvent(String cachedEventModel) {
        if (null == cachedEventModel
                || !isTrackingEnabled()) {
            return false;
        }

        final TrackingConfig trackingConfig = createConfigIfNeeded();
        if (null != trackingConfig
                && !trackingConfig.getEventsTrackingOff().isEmpty()) {
            return !trackingConfig.getEventsTrackingOff().contains(cachedEventModel);
        } else {
            return true;
        }
    }

    /**
     * Without a parsed config this returns true.
     */
    public synchronized boolean isTrackingEnabled() {
        final TrackingConfig trackingConfig = createConfigIfNeeded();
        if (null != trackingConfig) {
            return trackingConfig.isTrackingEnabled();
        }
        return DEFAULT_IS_TRACKING_ENABLED;
    }

    /**
     * Any Throwable from reading the settings is swallowed and yields null, which the callers
     * treat as tracking enabled.
     */
    private synchronized TrackingConfig createConfigIfNeeded() {
        try {
            if (null == trackingConfig
                    || refreshConfig) {
                final ConcurrentHashMap<String, Object> trackingConfigMap = BeagleNativeSettings.getInstance().getSettingsModel().getTrackingConfig();

                if (null == trackingConfigMap) {
                    return null;
                }

                trackingConfig = createConfig(trackingConfigMap);
            }
            return trackingConfig;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Each field is type-checked separately, and a wrong type keeps that field's default. A String
     * "false" leaves tracking enabled, and a non-List value leaves the blocklist empty. The list
     * is used as stored, and contains compares with equals, so only String entries can match an
     * event name.
     */
    private synchronized TrackingConfig createConfig(Object o) {
        try {
            if (o instanceof Map) {
                Map<String, Object> config = (Map<String, Object>) o;
                boolean isTrackingEnabled = DEFAULT_IS_TRACKING_ENABLED;
                List eventsTrackingOff = new ArrayList();

                Object safeIsTrackingEnabled = config.get("isTrackingEnabled");
                if (safeIsTrackingEnabled instanceof Boolean) {
                    isTrackingEnabled = (boolean) safeIsTrackingEnabled;
                }

                Object safeEventsTrackingOff = config.get("eventsTrackingOff");
                if (safeEventsTrackingOff instanceof List) {
                    eventsTrackingOff = (List) safeEventsTrackingOff;
                }

                return new TrackingConfig(isTrackingEnabled, eventsTrackingOff);
            }
        } catch (Throwable e) {
            LogUtils.log(BeagleNative.TAG, "could not parse batch config");
        }
        return null;
    }


}
