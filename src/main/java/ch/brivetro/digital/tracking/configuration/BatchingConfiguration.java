/*
 * Resolves the batching parameters (batch size, flush interval in seconds, maximum batch size)
 * from the batch section of the settings model, caching the parsed BatchConfig and falling back to
 * built-in defaults field by field. getBatchConfig asks three private getters, and each getter
 * goes through createBatchConfigIfNeeded. That method picks an entry whose key starts with the
 * application id and mentions android, else the "default" entry, else the whole map as a flat
 * config. A stored -1 in any field selects that field's default. While the inherited refreshConfig
 * flag is true, the settings are parsed again on every access.
 */
package ch.brivetro.digital.tracking.configuration;

import ch.brivetro.digital.BeagleNative;
import ch.brivetro.digital.BeagleNativeSettings;
import ch.brivetro.digital.models.BatchConfig;
import ch.brivetro.digital.tracking.NumberUtils;
import ch.brivetro.digital.utils.LogUtils;

import java.util.Map;
import java.util.regex.Pattern;

public class BatchingConfiguration extends Configuration {

    private static volatile BatchingConfiguration INSTANCE;
    private static final Object object = new Object();

    private static final String BATCH_CONFIG_DEFAULT = "default";
    private static final int DEFAULT_EVENTS_FLUSH_THRESHOLD = 150;
    /**
     * Derived from the flush threshold: 150 * 2 = 300 events.
     */
    private static final int DEFAULT_MAX_EVENTS_IN_QUEUE = DEFAULT_EVENTS_FLUSH_THRESHOLD * 2;
    private static final long DEFAULT_FLUSH_PERIOD_IN_SECONDS = 15L;

    private BatchConfig batchConfig = null;

    /**
     * Double-checked locking; the volatile field lets the fast path see an instance that is fully
     * constructed.
     */
    public static BatchingConfiguration getInstance() {
        if (null != INSTANCE) {
            return INSTANCE;
        }
        synchronized (object) {
            if (null == INSTANCE) {
                INSTANCE = new BatchingConfiguration();
            }
            return INSTANCE;
        }
    }

    /**
     * With refreshConfig set, the settings map is parsed anew for each of the three values.
     */
    public BatchConfig getBatchConfig() {
        return new BatchConfig(getBatchSize(), getBatchIntervalInSeconds(), getMaxBatchSize());
    }

    /**
     * Only -1 is treated as unset here, so a stored 0 or a negative interval other than -1 is
     * returned unchanged.
     */
    private long getBatchIntervalInSeconds() {
        final BatchConfig batchConfig = createBatchConfigIfNeeded();
        if (null != batchConfig
                && batchConfig.getTimeInterval() != -1) {
            return batchConfig.getTimeInterval();
        }
        return DEFAULT_FLUSH_PERIOD_IN_SECONDS;
    }

    private int getBatchSize() {
        final BatchConfig batchConfig = createBatchConfigIfNeeded();
        if (null != batchConfig
                && batchConfig.getBatchSize() != -1) {
            return batchConfig.getBatchSize();
        }
        return DEFAULT_EVENTS_FLUSH_THRESHOLD;
    }

    private int getMaxBatchSize() {
        final BatchConfig batchConfig = createBatchConfigIfNeeded();
        if (null != batchConfig
                && batchConfig.getMaxBatchSize() != -1) {
            return batchConfig.getMaxBatchSize();
        }
        return DEFAULT_MAX_EVENTS_IN_QUEUE;
    }

    /**
     * Synchronized so the cached batchConfig is read and replaced under one lock. When the
     * settings hold no batch map, null is returned even if an earlier config is cached, and the
     * getters then use their defaults.
     */
    private synchronized BatchConfig createBatchConfigIfNeeded() {
        if (null == batchConfig
                || refreshConfig) {
            final Map<String, Object> batchConfigMap = BeagleNativeSettings.getInstance().getSettingsModel().getBatchConfig();

            if (null == batchConfigMap) {
                return null;
            }

            BatchConfig tmpBatchConfig = null;

            // The application id is placed into the regex without quoting. lookingAt only anchors
            // the start, so for an id "shop" both "shop-1-android" and "shop-x-android-beta"
            // match.
            final Pattern pattern = Pattern.compile("^" + BeagleNative.getApplicationId() + "-.*android");
            // When several keys match, the map's iteration order decides which one wins.
            for (String key : batchConfigMap.keySet()) {
                if (pattern.matcher(key).lookingAt()) {
                    tmpBatchConfig = createBatchConfig(batchConfigMap.get(key));
                    break;
                }
            }

            // The "default" entry is used only when no application-specific key matched or its
            // value failed to parse.
            if (null == tmpBatchConfig
                    && batchConfigMap.containsKey(BATCH_CONFIG_DEFAULT)) {
                tmpBatchConfig = createBatchConfig(batchConfigMap.get(BATCH_CONFIG_DEFAULT));
            }

            // Last fallback treats the top-level map itself as the config. If that parse also
            // yields null, batchConfig stays null and the next call reads the settings again.
            batchConfig = null != tmpBatchConfig ? tmpBatchConfig : createBatchConfig(batchConfigMap);
        }
        return batchConfig;
    }

    /**
     * Returns null for a non-Map value or when reading any field throws; the failure is only
     * logged.
     */
    private synchronized BatchConfig createBatchConfig(Object o) {
        try {
            if (o instanceof Map) {
                final Map config = (Map) o;

                final int batchSize = NumberUtils.getSafeIntValueFromMap(config, "batchSize");
                final int timeInterval = NumberUtils.getSafeIntValueFromMap(config, "timeInterval");
                final int maxBathSize = NumberUtils.getSafeIntValueFromMap(config, "maxBatchSize");

                return new BatchConfig(batchSize, timeInterval, maxBathSize);
            }
        } catch (Exception e) {
            LogUtils.log(BeagleNative.TAG, "could not parse batch config");
        }
        return null;
    }


}
