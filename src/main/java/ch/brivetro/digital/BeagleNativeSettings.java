/*
 * Keeps one process-wide SDK settings model, parsed with Gson from JSON that is either cached in
 * the default SharedPreferences or fetched over the network. initSettings submits a background
 * fetch and then, on the calling thread, applies any cached JSON. The background fetch first asks
 * for the app-specific settings path. If that request fails and a 404 was seen, it asks again for
 * the default path, caches the body, parses it and notifies each registered listener. Each
 * successful parse replaces the model and marks every registered Configuration for refresh. The
 * static scheme override and the 404 flag shape every URL built afterwards.
 */
package ch.brivetro.digital;

import android.content.SharedPreferences;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.VisibleForTesting;

import ch.brivetro.digital.managers.BeagleNativePreferenceManager;
import ch.brivetro.digital.models.ConnectSdkSettingsModel;
import ch.brivetro.digital.network.OkHttpProvider;
import ch.brivetro.digital.network.retry.Retry;
import ch.brivetro.digital.tracking.configuration.BatchingConfiguration;
import ch.brivetro.digital.tracking.configuration.Configuration;
import ch.brivetro.digital.tracking.configuration.LocationConfiguration;
import ch.brivetro.digital.tracking.configuration.TrackingConfiguration;
import ch.brivetro.digital.utils.LogUtils;

import com.google.gson.Gson;

import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import okhttp3.Request;
import okhttp3.Response;

public class BeagleNativeSettings {

    private static final String PREFERENCES_KEY_SETTINGS_SDK = "ch.brivetro.digital.TDASettings";
    private static final String DEFAULT_SETTINGS_PATH = "%s://%s/mobile/settings/sdk.json";
    private static final String APP_SPECIFIC_SETTINGS_PATH_PLACEHOLDER = "%s://%s/mobile/settings/%s/sdk.json";
    private static final String TAG = "BeagleNativeSettings";

    private static String SCHEME = "";
    /**
     * Set by fetchSettings on a 404 and reset only by initSettings; while true, every
     * configuration URL uses the default path without the application id.
     */
    private static boolean isNotFoundAppSpecificConfig = false;

    private final Gson gson;

    /**
     * Volatile because the background fetch replaces it while other threads read it through the
     * getters.
     */
    private volatile ConnectSdkSettingsModel settings;

    private List<Configuration> configurations;

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile BeagleNativeSettings instance;
    private static final Object object = new Object();

    /**
     * Listeners are called on the background fetch thread, after it finishes, whether or not the
     * fetch succeeded.
     */
    private Set<OnSettingsFetchedListener> listeners;

    private BeagleNativeSettings() {
        gson = new Gson();
        settings = new ConnectSdkSettingsModel();
        configurations = new ArrayList<>();
        listeners = new LinkedHashSet<>();
        configurations.add(BatchingConfiguration.getInstance());
        configurations.add(LocationConfiguration.getInstance());
        configurations.add(TrackingConfiguration.getInstance());
    }

    public static BeagleNativeSettings getInstance() {
        if (instance != null) {
            return instance;
        } else {
            synchronized (object) {
                if (instance == null) {
                    instance = new BeagleNativeSettings();
                }
                return instance;
            }
        }
    }

    public void addListener(OnSettingsFetchedListener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(OnSettingsFetchedListener listener) {
        this.listeners.remove(listener);
    }

    public interface OnSettingsFetchedListener {
        void onFetched();
    }

    public static String getConfigurationUrl() {
        return getConfigurationUrl(BeagleNative.getSdkBaseUrl());
    }

    public static String getDevConfigurationUrl() {
        return getConfigurationUrl(BeagleNative.getSdkDevBaseUrl());
    }

    private static String getConfigurationUrl(String sdkBaseUrl) {
        Uri uri = Uri.parse(sdkBaseUrl);
        String scheme = uri.getScheme();

        if(scheme != null) {
            sdkBaseUrl = sdkBaseUrl.replace(scheme + "://", "");
        }

        final String schemeString = SCHEME != null && !SCHEME.isEmpty() ? SCHEME : scheme;

        return isNotFoundAppSpecificConfig ? String.format(Locale.US, DEFAULT_SETTINGS_PATH, schemeString, sdkBaseUrl)
                : String.format(Locale.US, APP_SPECIFIC_SETTINGS_PATH_PLACEHOLDER, schemeString, sdkBaseUrl, BeagleNative.getApplicationIdAndroid());
    }

    @VisibleForTesting
    public void setScheme(String string) {
        SCHEME = string;
    }

    /**
     * 1. tries to load latest config from local storage and updates the currently loaded config
     * ========================
     * 2. tries to load the config from network and updates the currently loaded config
     * or updates the configuration object from local storage
     */
    public void initSettings() {
        LogUtils.log(BeagleNative.TAG, "Start init config");
        // Cleared first so the first request of this run targets the app-specific path again.
        isNotFoundAppSpecificConfig = false;

        //localConfig
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(BeagleNative.getContext());
        final String localSettings = preferences.getString(PREFERENCES_KEY_SETTINGS_SDK, null);

        //networkConfig
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String networkSettings = refreshSettings();
                // A second attempt happens only when the first one failed with a 404 recorded;
                // because the flag is now set, refreshSettings builds the default path.
                if (networkSettings == null && isNotFoundAppSpecificConfig) {
                    networkSettings = refreshSettings();
                }

                // A null result, from two failed attempts or one non-404 failure, leaves the
                // current model untouched, because update ignores null.
                BeagleNativeSettings.this.update(networkSettings);

                for (OnSettingsFetchedListener l : listeners) {
                    l.onFetched();
                }
            }
        });

        // Cached JSON from an earlier successful fetch is applied here, so a model is available
        // before the network answers.
        if (!TextUtils.isEmpty(localSettings)) {
            this.update(localSettings);
        }
    }

    public ConnectSdkSettingsModel getSettingsModel() {
        return this.settings;
    }

    /**
     * The topic may contain only letters, digits and dots, and may be empty; anything else throws
     * a BrivetroException. Each "{topic}" in the URL is replaced, so a topic of "news.sport" turns
     * ".../{topic}" into ".../news.sport".
     */
    public String getEndpointUrl(String key, String topic) {
        String url = getEndpointUrl(key);

        if (!topic.matches("^[a-zA-Z0-9.]*$")) {
            Log.e(TAG, "Topic '" + topic + "' does not match ^[a-zA-Z0-9.]*$");
            throw new BrivetroException("Topic '" + topic + "' does not match ^[a-zA-Z0-9.]*$");
        }

        return url.replace("{topic}", topic);
    }

    /**
     * Returns null when the model has no endpoint map or the key is absent.
     */
    public String getEndpointUrl(String key) {
        Map<String, String> endpoints = settings.getEndpoints();
        if (endpoints != null) {
            return endpoints.get(key);
        }
        return null;
    }

    public String getRpcEndpointUrl(String key) {
        Map<String, String> endpoints = settings.getRpcMethods();
        if (endpoints != null) {
            return endpoints.get(key);
        }
        return null;
    }

    /**
     * Check if the given argument is in the whitelist.
     *
     * @param propertyName The name of the property to check
     * @return true if it's in the whitelist, otherwise false
     */
    boolean isWhitelisted(String propertyName) {
        List<String> whitelist = settings.getWhitelistedProps();
        // With no whitelist, or an empty one, nothing counts as whitelisted.
        if (whitelist == null || whitelist.size() == 0) {
            return false;
        }
        return whitelist.contains(propertyName);
    }

    /**
     * Synchronized on the instance, so concurrent fetches run one after another.
     */
    private synchronized String fetchSettings() throws Exception {
        LogUtils.log(BeagleNative.TAG, "Start fetch fresh config from network");
        URL url;
        try {
            String endpoint = getConfigurationEndpoint();
            if (endpoint == null) {
                endpoint = "null";
            }
            LogUtils.log(BeagleNative.TAG, "Config endpoint url = " + endpoint);

            // The endpoint is computed again here rather than reused. A null endpoint makes the
            // URL constructor throw, which becomes a BrivetroException.
            url = new URL(getConfigurationEndpoint());
        } catch (Exception e) {
            LogUtils.error(BeagleNative.TAG, "Could not construct url for config request", e);
            throw new BrivetroException("could not construct URL for request", e);
        }

        try {
            return new Retry<String>().execute((retryAttempt) -> {
                // Tags socket traffic from this thread with its id, so Android traffic statistics
                // can attribute it.
                TrafficStats.setThreadStatsTag((int) Thread.currentThread().getId());

                LogUtils.log(TAG, "Do network call retryAttempt = " + retryAttempt);

                Request request = new Request.Builder()
                        .url(url)
                        .get()
                        .build();
                final Response response = OkHttpProvider.getInstance().getOkHttpClient()
                        .newCall(request)
                        .execute();
                if (response.isSuccessful()) {
                    LogUtils.log(BeagleNative.TAG, "Success fetch fresh config from network");
                    return response.body().string();
                }

                // Recording the 404 before throwing lets initSettings detect a missing
                // app-specific file and retry against the default path.
                if (response.code() == 404) {
                    isNotFoundAppSpecificConfig = true;
                }

                // Any non-success status ends this attempt with an exception, which Retry
                // receives.
                throw new BrivetroException("response does not successful");
            });
        } catch (Exception e) {
            throw e;
        }
    }

    private String getConfigurationEndpoint() {
        // The dev switch in the preference manager picks the dev base URL; otherwise the regular
        // SDK base URL is used.
        if (BeagleNativePreferenceManager.getInstance().isDevConfigurationActivated()) {
            return getDevConfigurationUrl();
        }
        return getConfigurationUrl();
    }

    /**
     * Stores a successful body under the settings key so the next initSettings can apply it before
     * the network answers. Any failure is logged and yields null.
     */
    private String refreshSettings() {
        try {
            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(BeagleNative.getContext());
            final String result = fetchSettings();
            if (result != null) {
                preferences.edit().putString(PREFERENCES_KEY_SETTINGS_SDK, result).apply();
            }
            return result;
        } catch (Exception e) {
            LogUtils.error(BeagleNative.TAG, "Refreshing the SDK config failed", e);
        }
        return null;
    }

    /**
     * A parse error is logged and keeps the previous model. Configurations are flagged only after
     * the new model is assigned.
     */
    private void update(String config) {
        if (config == null) {
            LogUtils.log(BeagleNative.TAG, "Config is empty");
            return;
        }
        try {
            this.settings = gson.fromJson(config, ConnectSdkSettingsModel.class);
            for (Configuration configuration : configurations) {
                configuration.setRefreshConfig(true);
            }
        } catch (Exception e) {
            LogUtils.error(BeagleNative.TAG, "Could not parse config", e);
        }
    }

}
