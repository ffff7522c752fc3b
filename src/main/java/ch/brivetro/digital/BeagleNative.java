package ch.brivetro.digital;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.preference.PreferenceManager;

import ch.brivetro.digital.audience.AudienceProvider;
import ch.brivetro.digital.cmp.CmpInitializer;
import ch.brivetro.digital.managers.AsyncManager;
import ch.brivetro.digital.managers.BeagleNativePreferenceManager;
import ch.brivetro.digital.misc.BroadcastSender;
import ch.brivetro.digital.privacy.BeagleNativePrivacyCookiesUtils;
import ch.brivetro.digital.privacy.BeagleNativePrivacyWebViewDialogProvider;
import ch.brivetro.digital.settings.SettingsActivity;
import ch.brivetro.digital.tracking.ActivityTracker;
import ch.brivetro.digital.tracking.DeviceInfo;
import ch.brivetro.digital.tracking.EventTracker;
import ch.brivetro.digital.tracking.GsonConverterFactory;
import ch.brivetro.digital.tracking.JsonConverter;
import ch.brivetro.digital.tracking.LocationTracker;
import ch.brivetro.digital.tracking.ResourceTracker;
import ch.brivetro.digital.tracking.ResourceType;
import ch.brivetro.digital.tracking.SessionManager;
import ch.brivetro.digital.tracking.configuration.LocationConfiguration;
import ch.brivetro.digital.tracking.helpers.AuthHelper;
import ch.brivetro.digital.tracking.helpers.ConsentChecker;
import ch.brivetro.digital.tracking.helpers.OptInOutHelper;
import ch.brivetro.digital.tracking.helpers.SwitchSdkConfigurationHelper;
import ch.brivetro.digital.tracking.helpers.TrackInitSdkHelper;
import ch.brivetro.digital.utils.ApplicationStateUtils;
import ch.brivetro.digital.utils.BeagleNativeLoggerOverlay;
import ch.brivetro.digital.utils.ClientRefUtils;
import ch.brivetro.digital.utils.DeviceInfoUtil;
import ch.brivetro.digital.utils.IUniversalIdUtils;
import ch.brivetro.digital.utils.LogUtils;
import ch.brivetro.digital.utils.NeighboursManager;
import ch.brivetro.digital.utils.NeighboursManagerImpl;
import ch.brivetro.digital.utils.UniversalIdUtils;
import ch.brivetro.digital.utils.UrlUtils;
import ch.brivetro.digital.utils.Utils;

import com.alvi.analytics.IAnalyticsSdk;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * BeagleNative facilitates interaction with the connect SDK, like managing
 * configuration, sending requests, global parameters etc.
 */
public class BeagleNative {
    public static final String SDK_DEFAULT_ENDPOINT = "default";
    private static final String LOGGED_IN_USER_ID =
            "ch.brivetro.digital.tracking.loggedInUserId";
    public static String TAG = "BeagleNative";
    private static volatile String appId;
    private static boolean initialized;
    private static Context context;
    private static BroadcastSender broadcastSender;
    private static volatile String sdkBaseUrl;
    private static volatile String sdkDevBaseUrl;
    private static volatile BeagleNativeSettings connectSdkSettings;
    private static String clientRef = "";
    private static String gaClientId;
    private static Boolean loggingEnabled;
    private static BeagleNativeLoggerOverlay loggerOverlay;
    private static ApplicationStateUtils applicationStateUtils = ApplicationStateUtils.getInstance();
    private static SwitchSdkConfigurationHelper switchSdkConfigurationHelper = SwitchSdkConfigurationHelper.INSTANCE;
    private static Map<String, EventTracker> eventTrackerMap = new HashMap<>();
    private static JsonConverter.Factory jsonConverterFactory = new GsonConverterFactory();
    private static boolean isLogInitCallFailed = false;
    private static String userId = null;
    private static AuthHelper authHelper;
    private static LocationTracker locationTracker;
    private static AudienceProvider audienceProvider;
    private static CmpInitializer cmpInitializer;
    private static ConsentChecker consentChecker;
    private static OptInOutHelper optInOutHelper;
    private static ResourceTracker resourceTracker;
    private static BeagleNativePrivacyWebViewDialogProvider beagleNativePrivacyWebViewDialogProvider;

    /**
     * Gets the app session timeout.
     *
     * @return app session timeout.
     */
    public static long getAppSessionTimeout() {
        return SessionManager.getInstance().getAppSessionTimeout();
    }

    /**
     * Set the app session timeout.
     *
     * @param appSessionTimeout timeout used to get a new session ID
     *                          or application session "a la Google Analytics".
     */
    public static void setAppSessionTimeout(long appSessionTimeout) {
        SessionManager.getInstance().setAppSessionTimeout(appSessionTimeout);
    }

    /**
     * This overload fixes the dev configuration URL first, so switchConfigurationSettings can
     * toggle to it, then hands over to the full initializer with the production configuration URL.
     */
    public static synchronized void initialize(@NonNull final Context context, @NonNull String appId) {
        // tutti.sdk.url (when set) points both configurations at a local stand-in server
        String sdkUrl = System.getProperty("tutti.sdk.url");
        setSdkDevBaseUrl(sdkUrl != null ? sdkUrl.replaceAll("/+$", "") : "https://sdk-endpoint.dev.example/v3");
        initialize(context, appId, sdkUrl != null ? sdkUrl.replaceAll("/+$", "") : "https://sdk-endpoint.prod.example/v2");
    }

    /**
     * Log init event to all endpoints
     */
    public static void logInitSdk() {
        // The initSdk event is built and sent on the shared AsyncTask thread pool, so the caller
        // never blocks on device info, neighbour lookup or the network flush.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new FutureTask<>(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                try {
                    EventTracker eventTracker = BeagleNative.getEventTracker(BeagleNative.SDK_DEFAULT_ENDPOINT);
                    Map<String, Object> metaDataMap = DeviceInfo.getDeviceInfoParams(DeviceInfoUtil.getDeviceInfo(BeagleNative.getContext()), null);
                    Map<String, String> neighboursApplication = NeighboursManagerImpl.getInstance().getNeighboursApplication();
                    Map<String, String> newNeighboursApplication = NeighboursManagerImpl.getInstance().getNewNeighboursApplication();
                    Map<String, String> removedNeighboursApplication = NeighboursManagerImpl.getInstance().getRemovedNeighboursApplication();

                    // The reported ConfigUrl and sdkMode follow the persisted dev/production
                    // toggle, so they always describe the configuration this run is actually
                    // using.
                    boolean isConfigDev = BeagleNativePreferenceManager.getInstance().isDevConfigurationActivated();
                    String configUrl = isConfigDev ? BeagleNative.getSdkDevBaseUrl() : BeagleNative.getSdkBaseUrl();
                    metaDataMap.put("ConfigUrl", configUrl);
                    metaDataMap.put("sdkMode", isConfigDev ? "debug" : "production");
                    // Neighbour maps are only attached when non-empty, so an event with no
                    // neighbour data carries no empty entries for those keys.
                    if (!neighboursApplication.isEmpty()) {
                        metaDataMap.put("neighbourApps", neighboursApplication);
                    }

                    if (!newNeighboursApplication.isEmpty()) {
                        metaDataMap.put("newNeighbours", newNeighboursApplication);
                    }

                    if (!removedNeighboursApplication.isEmpty()) {
                        metaDataMap.put("removedNeighbours", removedNeighboursApplication);
                    }

                    // A LinkedHashSet keeps the tags in insertion order; the tags are used to
                    // admit these parameters even when they are not whitelisted.
                    Set<String> tags = new LinkedHashSet<>();
                    tags.add("appVersion");
                    tags.add("gaCid");

                    eventTracker.trackEvent("initSdk", metaDataMap, tags);
                    // Flushing right after tracking sends initSdk at once instead of waiting for
                    // the tracker's normal batching.
                    eventTracker.flush();

                    // init is only sent to default endpoint for now
                    String endpointUrl = getEndpointUrl(BeagleNative.SDK_DEFAULT_ENDPOINT, "initSdk");
                    // The endpoint is only used for the log line below; a missing endpoint is
                    // printed as the text "null" rather than failing the message.
                    if (endpointUrl == null) {
                        endpointUrl = "null";
                    }
                    LogUtils.info(TAG, "Great! You successfully integrated BeagleNative SDK version null"
                            + " for the app " + BeagleNative.appId + " and just sent your first event \"initSdk\" to \""
                            + endpointUrl + " config endpoint = " + configUrl);
                } catch (Exception e) {
                    // Any failure only raises this flag; the settings listener registered in
                    // initSdkSettingsIfNeeded sees it on the next settings update and retries
                    // logInitSdk once, clearing the flag first.
                    isLogInitCallFailed = true;
                    LogUtils.error(TAG, "Error log initSdk event", e);
                }
                return null;
            }
        }));
    }

    /**
     * @return the gaClientId(from GA)
     */
    @Nullable
    public static String getGaClientId() {
        return gaClientId;
    }

    /**
     * Set the gaClientId to get the same one everywhere for GA and alvi apps.
     *
     * @param gaClientId the ga clientId from GA.
     */
    public static void setGaClientId(String gaClientId) {
        BeagleNative.gaClientId = gaClientId;
    }

    /**
     * Returns the Beagle native logger overlay if the initialization is correct
     *
     * @return Beagle native logger overlay
     */
    public static BeagleNativeLoggerOverlay getLoggerOverlay() {
        // Throws BrivetroException if initialize has not run, because the overlay is only created
        // there.
        sdkInitialized();
        return loggerOverlay;
    }

    /**
     * Gets the event tracker for the {@link BeagleNative#SDK_DEFAULT_ENDPOINT} endpoint.
     *
     * @return the default tracker.
     */
    public static EventTracker getEventTracker() {
        return getEventTracker(SDK_DEFAULT_ENDPOINT);
    }

    /**
     * checks and return an endpoint url if a specific path needs to be used certain endpoints, for
     * rpc to default endpoint.
     * return the default if no url found for the given name and path.
     *
     * @param name server name.
     * @param path configuration path.
     * @return an endpoint url for a given name and path.
     */
    public static String getEndpointUrl(String name, String path) {
        // Settings are loaded lazily on first use; this also throws if the SDK is not initialized.
        initSdkSettingsIfNeeded();
        return connectSdkSettings.getEndpointUrl(name, path);
    }

    public static boolean isWhitelisted(String parameterName) {
        initSdkSettingsIfNeeded();
        return connectSdkSettings.isWhitelisted(parameterName);
    }

    /**
     * returns the endpoint url for a given name.
     *
     * @param name server name.
     * @return the endpoint url for a given name.
     */
    public static String getEndpointUrl(String name) {
        initSdkSettingsIfNeeded();
        return connectSdkSettings.getEndpointUrl(name);
    }

    /**
     * returns the signed rpc endpoint url for a given name.
     *
     * @param name server name.
     * @return the endpoint url for a given name.
     */
    public static String getRpcsEndpointUrl(String name) {
        initSdkSettingsIfNeeded();
        return connectSdkSettings.getRpcEndpointUrl(name);
    }

    /**
     * Fetch the settings.
     */
    private static synchronized void initSdkSettingsIfNeeded() {
        // Must come first: it throws BrivetroException before any settings are created when
        // initialize has not run.
        BeagleNative.sdkInitialized();
        // Synchronized together with this null check, the settings instance and its listener are
        // set up only once, however many threads ask at the same time.
        if (connectSdkSettings == null) {
            connectSdkSettings = BeagleNativeSettings.getInstance();
            // The listener is the retry path for a failed initSdk event; the flag is reset before
            // the retry, so a retry that fails again sets it anew and waits for the next settings
            // update.
            connectSdkSettings.addListener(() -> {
                        if (isLogInitCallFailed) {
                            isLogInitCallFailed = false;
                            logInitSdk();
                        }
                    }
            );
            // Starts loading the configuration; the getters above read from this instance
            // afterwards.
            connectSdkSettings.initSettings();
        }
    }

    /**
     * Gets the base URL for the SDK configuration.
     *
     * @return base url for configuration.
     */
    public static String getSdkBaseUrl() {
        return sdkBaseUrl;
    }

    /**
     * Gets the event tracker for a specific endpoint name.
     *
     * @param name the name of the server.
     * @return the event tracker, ready to send events.
     */
    public static synchronized EventTracker getEventTracker(String name) {
        // Trackers are created on demand, one per endpoint name, and cached; the method is
        // synchronized so two threads asking for the same name get the same tracker.
        BeagleNative.sdkInitialized();
        EventTracker eventTracker = eventTrackerMap.get(name);
        if (eventTracker == null) {
            eventTracker = new EventTracker(name);
            eventTrackerMap.put(name, eventTracker);
        }
        return eventTracker;
    }

    /**
     * Returns application config ID.
     *
     * @return application config ID.
     */
    public static String getApplicationId() {
        sdkInitialized();
        return appId;
    }

    /**
     * Returns the application ID to be used for analytics. This is the application ID
     * with the -android suffix
     *
     * @return application ID for analytics.
     */
    public static String getApplicationIdAndroid() {
        // Appends a fixed suffix; for example the app ID "news" gives "news-android". Locale.US
        // keeps the formatting independent of the device locale.
        return String.format(Locale.US, "%s-android", getApplicationId());
    }

    /**
     * Returns the current application context.
     *
     * @return application context.
     */
    public static Context getContext() {
        sdkInitialized();
        return context;
    }

    /**
     * @return true if loggingEnabled mode is activated
     */
    public static boolean isLoggingEnabled() {
        // An unset value counts as enabled; initialize turns an unset value into false, so before
        // initialization logging is on and afterwards off unless enableLogging was called.
        return loggingEnabled == null || loggingEnabled;
    }

    /**
     * Enable the loggingEnabled mode of the SDK. The loggingEnabled mode is deactivated by default.
     */
    public static void enableLogging(boolean enabled) {
        loggingEnabled = enabled;
    }

    /**
     * Sets the log level of the SDK.
     */
    public static void setLogLvl(int logLvl) {
        LogUtils.setLogLvl(logLvl);
    }

    /**
     * Checks if the SDK has been initialized.
     */
    public static void sdkInitialized() {
        // Most public calls begin with this check, so using the SDK before initialize fails fast
        // with a BrivetroException instead of a null field.
        if (!initialized) {
            throw new BrivetroException("The SDK has not been initialized, " +
                    "make sure to call BeagleNative.sdkInitialize() first.");
        }
    }

    /**
     * Returns the initialization status of the SDK.
     *
     * @return true if the SDK is initialized.
     */
    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Start autotracking of activities.
     * This is enable by default when initializing BeagleNative.
     */
    public static void startActivityTracking(Application context) {
        // Stores the application as the SDK context as well, replacing whatever context was set by
        // initialize.
        BeagleNative.context = context;
        EventTracker.enableActivityTracking(context);
    }

    /**
     * Stops sending activities during autotracking.
     */
    public static void stopActivityTracking(Application context) {
        BeagleNative.context = context;
        EventTracker.disableActivityTracking(context);
    }

    /**
     * Gets the universal ID. This is an asynchronous call that returns the ID in a call back.
     */
    public static void getUniversalId(@NonNull final IUniversalIdUtils.OnFetchCompletedListener listener) {
        sdkInitialized();
        // Add a listener
        UniversalIdUtils.getInstance().addListener(new IUniversalIdUtils.OnFetchCompletedListener() {
            @Override
            public void onFetchCompleted(String universalId) {
                // remove it after the answer has been delivered
                listener.onFetchCompleted(universalId);
                UniversalIdUtils.getInstance().removeListener(this);
            }
        });
    }

    /**
     * Sets the universal id to be used by default to send it automatically on every request.
     *
     * @param universalId the universal ID to use in all requests.
     */
    public static void setUniversalId(String universalId) {
        sdkInitialized();
        UniversalIdUtils.getInstance().setUniversalId(universalId);
    }

    /**
     * Sets the Json converter factory.
     *
     * @param jsonConverterFactory the converter factory.
     */
    public static void setJsonConverterFactory(JsonConverter.Factory jsonConverterFactory) {
        BeagleNative.jsonConverterFactory = jsonConverterFactory;
    }

    /**
     * Gets the Json converter factory.
     *
     * @return the converter factory.
     */
    public static JsonConverter.Factory getJsonConverterFactory() {
        return jsonConverterFactory;
    }

    /**
     * Gets the current client ref.
     *
     * @return the client reference.
     */
    public static String getClientRef() {
        BeagleNative.sdkInitialized();
        return clientRef;
    }

    /**
     * clientRef is intended to be used optionally as a secondary identifier alongside
     * the universal id in order to improve data quality and consistency. Will be added to all requests.
     *
     * @param newClientRef the new client ref to be stored locally.
     */
    public static void setClientRef(@NonNull String newClientRef) {
        BeagleNative.sdkInitialized();
        clientRef = newClientRef;
    }

    /**
     * Enables the location tracking feature.
     */
    public static void enableLocationTracking() {
        initLocationTrackerIfNeeded();
        locationTracker.enableLocationTracking();
    }

    /**
     * Disables the location tracking feature.
     */
    public static void disableLocationTracking() {
        initLocationTrackerIfNeeded();
        locationTracker.disableLocationTracking();
    }

    /**
     * Checks the location tracking status.
     *
     * @return true if the location tracking is enabled.
     */
    public static boolean isLocationTrackingEnabled() {
        initLocationTrackerIfNeeded();
        return locationTracker.isLocationTrackingEnabled();
    }

    /**
     * Initializes the location tracker.
     */
    private static synchronized void initLocationTrackerIfNeeded() {
        BeagleNative.sdkInitialized();
        if (BeagleNative.locationTracker == null) {
            // The consent checker and opt-in/out helper are passed in here, so they must already
            // exist; initialize creates them before calling this.
            BeagleNative.locationTracker = new LocationTracker(LocationConfiguration.getInstance().getLocationConfig(), consentChecker, optInOutHelper);
        }
    }

    /**
     * Logged in users are users who use your application with a
     * publisher account login so that they can be identified.
     * The logged in user ID should be used as the userId parameter
     * and you will get more accurate reporting if you call this method
     * each time a logged in user returns to your android app.
     * Please note that you should only use one identifier, which is either
     * the logged in user ID or the universal ID. These identifiers
     * should NOT be used at the same time.
     */
    public static void setLoggedInUserId(@NonNull String loggedInUserId, boolean sendLoginEvent) {
        // The ID is kept in memory at once for the following events and persisted with apply(),
        // which writes asynchronously; initialize reads it back on the next start.
        userId = loggedInUserId;
        PreferenceManager.getDefaultSharedPreferences(BeagleNative.getContext())
                .edit()
                .putString(LOGGED_IN_USER_ID, loggedInUserId).apply();

        if (sendLoginEvent) {
            Set<String> tags;
            tags = new LinkedHashSet<>();
            tags.add("userId");
            // The userId tag lets the logged in ID be added to this event even if it is not
            // whitelisted.
            getEventTracker().trackEvent("loggedIn", null, tags);
        }
    }

    /**
     * Logs out the logged in user, so that no user ID will be sent in tracking events.
     */
    public static void logout() {
        // Removing the stored ID makes the next initialize start without a logged in user as well.
        PreferenceManager.getDefaultSharedPreferences(BeagleNative.getContext())
                .edit()
                .remove(LOGGED_IN_USER_ID).apply();
        userId = null;
    }

    /**
     * Gets the logged in user id otherwise it will be set to null and it will not be sent in tracking events.
     *
     * @return the logged in user id if logged in.
     */
    @Nullable
    public static String getLoggedInUserId() {
        return userId;
    }

    /**
     * Sets dev url for the SDK configuration.
     *
     * @param url base url for configuration.
     */
    public static void setSdkDevBaseUrl(String url) {
        // The URL is validated before it is stored, so an invalid value never replaces the
        // previous dev URL.
        UrlUtils.checkConfigurationUrl(url);
        sdkDevBaseUrl = url;
    }

    /**
     * Gets the dev base URL for the SDK configuration.
     *
     * @return base url for configuration.
     */
    public static String getSdkDevBaseUrl() {
        return sdkDevBaseUrl;
    }

    /**
     * Forces the pending events of every tracker to be sent immediately.
     */
    public static void flush() {
        sdkInitialized();
        // Each cached tracker flushes its own pending events; trackers that were never requested
        // have nothing to send.
        for (String endpointName : eventTrackerMap.keySet()) {
            EventTracker eventTracker = eventTrackerMap.get(endpointName);
            if (eventTracker != null) {
                eventTracker.flush();
            }
        }
    }

    /**
     * Shows the debug settings dialog.
     */
    public static void showDebugUi(@NonNull Context context) {
        sdkInitialized();
        context.startActivity(new Intent(context, SettingsActivity.class));
    }

    /**
     * Invert the json configuration settings that is currently used.
     * This will replace the json configuration used with another one. It
     * can be switched back to previous configuration.
     * <p>{@link #setSdkDevBaseUrl(String)} must be called before.
     */
    public static void switchConfigurationSettings() {
        sdkInitialized();
        // Switching needs a dev URL to switch to; the check runs before the persisted toggle is
        // flipped, so a failure leaves the current configuration untouched.
        if (sdkDevBaseUrl == null) {
            throw new IllegalStateException("sdkDevBaseUrl must not be null");
        }
        BeagleNativePreferenceManager.getInstance().setIsDevConfigurationActivated(
                !BeagleNativePreferenceManager.getInstance().isDevConfigurationActivated());
        // Reloading is required because the already loaded settings still belong to the previous
        // configuration.
        BeagleNativeSettings.getInstance().initSettings(); // force download other settings.
    }

    /**
     * @return true if the dev configuration is activated
     */
    public static boolean isDevConfigurationSettingsActivated() {
        sdkInitialized();
        return BeagleNativePreferenceManager.getInstance().isDevConfigurationActivated();
    }

    /**
     * @return true if the debug settings is activated
     */
    public static boolean isDebugSettingsActivated() {
        sdkInitialized();
        return BeagleNativePreferenceManager.getInstance().isDebugSettingsActivated();
    }

    /**
     * @return true if the user opted out
     */
    public static boolean isOptedOut() {
        return BeagleNativePreferenceManager.getInstance().isOptedOut();
    }

    /**
     * User opt in
     */
    public static void optIn() {
        // The persisted flag is cleared first, then every tracker is told; locationTracker and
        // optInOutHelper are only created by initialize.
        BeagleNativePreferenceManager.getInstance().setIsOptedOut(false);
        ActivityTracker.getInstance().optIn();
        locationTracker.optIn();
        optInOutHelper.optIn();
    }

    /**
     * @return Consent state
     */
    public static boolean hasConsent() {
        return consentChecker.getHasConsent();
    }

    /**
     * User opt out
     */
    public static void optOut() {
        // discard all pending events
        for (String endpointName : eventTrackerMap.keySet()) {
            EventTracker eventTracker = eventTrackerMap.get(endpointName);
            if (eventTracker != null) {
                eventTracker.discardAllEvents();
            }
        }
        // send the opt out event
        getEventTracker().trackEvent("optOut", null, null);
        getEventTracker().flush();

        // Only after the final event is the flag persisted and activity and location tracking
        // stopped; locationTracker is only created by initialize.
        BeagleNativePreferenceManager.getInstance().setIsOptedOut(true);
        ActivityTracker.getInstance().optOut();
        locationTracker.optOut();
    }

    /**
     * @return Whether the SDK can track
     */
    public static boolean canTrack() {
        // Tracking requires both conditions: the user has not opted out and consent is present.
        return !isOptedOut() && hasConsent();
    }

    /**
     * @param parameterName the parameter name
     * @param tags          the tags for this event
     * @return true if the key parameter is whitelisted
     */
    public static boolean shouldParameterBeAdded(final String parameterName, final @Nullable Set<String> tags) {
        // A parameter passes if the configuration whitelists it or if the caller explicitly tagged
        // it for this event; null tags mean only the whitelist applies.
        return isWhitelisted(parameterName) || (tags != null && tags.contains(parameterName));
    }

    /**
     * Clear the audience cache. This will force a call (if canTrack)
     * to Dicke to get up to date audiences.
     */
    public static void clearAudienceCache() {
        sdkInitialized();
        // audienceProvider is created by initialize; the check above makes sure it exists.
        BeagleNative.audienceProvider.clearCache();
    }

    /**
     * Sets the listener to get notified when cmp is initialized
     */
    public static void setCmpInitializedListener(CmpInitializer.CmpInitializedListener listener) {
        sdkInitialized();
        cmpInitializer.setCmpInitializedListener(listener);
    }

    /**
     * Get current audiences for a given user id
     * Depending on consent and current opt-in/out state,
     * this method may make no request and return the cached audiences
     * in {@link AudienceCallback#onResponse(Map)}.
     *
     * @param userId   a user id
     * @param callback callback AudienceCallback containing audience array.
     */
    public static void getAudiences(@NonNull String userId, @NonNull AudienceProvider.AudienceCallback callback) {
        sdkInitialized();
        BeagleNative.audienceProvider.getAudiences(userId, callback);
    }

    /**
     * Starts a timer to register a resource timeSpent value. The timeSpent value is the amount of time the user
     * spends on the resource.
     */
    public static void startResourceTimeSpentTimer() {
        sdkInitialized();
        // resourceTracker is created by initialize, after the initialized flag is set.
        resourceTracker.startTimer();
    }

    /**
     * Stops a previously started timer.
     */
    public static void stopResourceTimeSpentTimer() {
        sdkInitialized();
        resourceTracker.stopTimer();
    }

    public static void setEnvironment(Environment environment) {
        Environment previousEnvironment = switchSdkConfigurationHelper.getEnvironment();
        switchSdkConfigurationHelper.setEnvironment(environment);
        // Settings are only reloaded when the SDK is already running and the environment actually
        // changed; before initialization the new environment is simply picked up by the first
        // settings load.
        if (BeagleNative.isInitialized()) {
            if (previousEnvironment != environment) {
                BeagleNativeSettings.getInstance().initSettings();
            }
        }
    }

    public static Environment getEnvironment() {
        return switchSdkConfigurationHelper.getEnvironment();
    }

    /**
     * @return true if the dev configuration is activated
     */
    public static boolean isDevConfigurationActivated() {
        return switchSdkConfigurationHelper.isDevConfigurationActivated();
    }

    /**
     * Tracks an openResource event, e.g. it tracks the opening of a page, article...
     * parameters {@link TrackParams#P_RESOURCE_ID} and {@link TrackParams#P_RESOURCE_TYPE}
     * must be set, everything else is added automatically. It follows the trackEvent(String, String,
     * Map<String, Object>, boolean) also tagged parameters will be ignored with this method.
     *
     * <p>The time spent on the resource can be computed automatically by using
     * the startTimerTimeSpent and stopTimerTimeSpent methods of the resource.
     *
     * @param resourceType the resource type.
     * @param resourceId   the unique id of this resource.
     * @param parameterMap map of key values pair of parameters.
     */
    public static void openResource(@NonNull ResourceType resourceType, @NonNull String resourceId,
                                    @NonNull Map<String, Object> parameterMap) {
        sdkInitialized();
        resourceTracker.openResource(resourceType, resourceId, parameterMap);
    }

    /**
     * Tracks an openResource event, e.g. it tracks the opening of a page, article...
     * parameters {@link TrackParams#P_RESOURCE_ID} and {@link TrackParams#P_RESOURCE_TYPE}
     * must be set, everything else is added automatically. It follows the trackEvent(String, String,
     * Map<String, Object>, boolean) also tagged parameters will be ignored with this method.
     *
     * <p>The time spent on the resource can be computed automatically by using
     * the startTimerTimeSpent and stopTimerTimeSpent methods of the resource.
     *
     * @param resourceType the resource type.
     * @param resourceId   the unique id of this resource.
     * @param parameterMap map of key values pair of parameters.
     */
    public static void openResource(@NonNull String resourceType, @NonNull String resourceId,
                                    @NonNull Map<String, Object> parameterMap) {
        sdkInitialized();
        resourceTracker.openResource(resourceType, resourceId, parameterMap);
    }

    public static void showPrivacyWebView(FragmentManager parentFragmentManager, String urlConfig, @Nullable String elementId, @Nullable Function0<Unit> updateCookieAction) {
        // The dialog provider is created by initialize; there is no initialization check here.
        BeagleNative.beagleNativePrivacyWebViewDialogProvider.showWebView(parentFragmentManager, urlConfig, elementId, updateCookieAction);
    }

    public static void updatedWebViewConfiguration(WebView webView, String url) {
        BeagleNativePrivacyCookiesUtils.INSTANCE.setCookie(webView, url);
    }

    public static void updatedWebViewConfiguration(WebView webView) {
        BeagleNativePrivacyCookiesUtils.INSTANCE.setCookie(webView);
    }

    /**
     * Mode used to toggle from sdk endpoints.
     */
    public enum Environment {
        PROD, DEV
    }

    // listen on fetchUniversalId when app has been successfully init
    private static IUniversalIdUtils.OnFetchCompletedListener fetchCompletedListener = new IUniversalIdUtils.OnFetchCompletedListener() {
        @Override
        public void onFetchCompleted(String universalId) {
            // Removes itself first, so initSdk is logged once per registration even if further
            // universal ID fetches complete later.
            UniversalIdUtils.getInstance().removeListener(fetchCompletedListener);
            logInitSdk();
        }
    };

    // listen on fetchNeighbourApp when app has been successfully init
    private static NeighboursManager.OnFetchNeighboursListener fetchNeighboursListener = new NeighboursManager.OnFetchNeighboursListener() {
        @Override
        public void onFetchNeighboursCompleted(Map<String, String> map) {
            // Only unregisters itself; the neighbour data is read later by logInitSdk from the
            // manager.
            NeighboursManagerImpl.getInstance().removeListener(fetchNeighboursListener);
        }
    };

    /**
     * Initializes the BeagleNative SDK with the given application context and the config base URL.
     *
     * @param context    the context of the application.
     * @param appId      the app ID given by the SDK provider. It is the unique identifier for the
     *                   application from the publisher side.
     * @param baseUrlImp the base URL used for the endpoint configuration. Must be set if
     *                   you have your own server side configuration API running, e.g.
     *                   https://yoursdkconfiguration.com/. Empty if you use the standard configuration.
     */
    public static synchronized void initialize(@NonNull final Context context, @NonNull String appId, @NonNull String baseUrlImp) {
        // The configuration URL is validated before any state is changed.
        UrlUtils.checkConfigurationUrl(baseUrlImp);
        // Keeps a value set through enableLogging before initialization; otherwise logging
        // defaults to off from here on.
        if (BeagleNative.loggingEnabled == null) {
            BeagleNative.loggingEnabled = false; // logs stay off unless enabled before initializing
        }
        // Consent checker, audience provider and opt-in/out helper are created before the location
        // tracker at the end, which needs the first and last of them.
        BeagleNative.consentChecker = new ConsentChecker(context.getApplicationContext());
        BeagleNative.audienceProvider = new AudienceProvider(context.getApplicationContext());
        BeagleNative.optInOutHelper = new OptInOutHelper(eventTrackerMap, consentChecker);
        BeagleNative.context = context;
        BeagleNative.appId = appId;
        BeagleNative.sdkBaseUrl = baseUrlImp;
        // The cast requires getApplicationContext() to return an Application, which it does for a
        // normal app context.
        BeagleNative.broadcastSender = new BroadcastSender((Application) context.getApplicationContext());
        applicationStateUtils.addListener(applicationStateListener);
        BeagleNative.clientRef = ClientRefUtils.getClientRefNew(context);

        BeagleNative.authHelper = new AuthHelper(context.getApplicationContext());
        // Restores the logged in user stored by setLoggedInUserId, or null when none was stored or
        // after logout.
        BeagleNative.userId = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(LOGGED_IN_USER_ID, null);
        BeagleNative.authHelper = new AuthHelper(context.getApplicationContext());

        // A client ID set before initialization is kept; otherwise it is taken from the analytics
        // SDK only when that dependency is present.
        if (BeagleNative.gaClientId == null) {
            if (Utils.isDependencyPresent("com.alvi.ILoggerOverlay")) {
                BeagleNative.gaClientId = IAnalyticsSdk.Companion.getInstance(context).getGaClientId();
            }
        }
        // Must be set before the steps below: getEventTracker, initSdkSettingsIfNeeded and
        // initLocationTrackerIfNeeded all throw while this flag is false.
        BeagleNative.initialized = true;

        //Create a logger overlay
        BeagleNative.loggerOverlay = new BeagleNativeLoggerOverlay();

        //Create a resource tracker
        BeagleNative.resourceTracker = new ResourceTracker(BeagleNative.applicationStateUtils, BeagleNative.getEventTracker(),
                BeagleNativePreferenceManager.getInstance(), AsyncManager.getInstance(), loggerOverlay);

        //Create the webView privacy dialog
        BeagleNative.beagleNativePrivacyWebViewDialogProvider = new BeagleNativePrivacyWebViewDialogProvider();

        // Load the trackInitSdk helper
        TrackInitSdkHelper trackInitSdkHelper = TrackInitSdkHelper.INSTANCE;

        // only get universal ID when app is init to be sure to send first universal ID
        UniversalIdUtils.getInstance().fetchUniversalId(); // universal ID used for initSdk
        // TrackInitSdkHelper (loaded above) sends initSdk once the universal ID arrives, so the
        // first initSdk carries that ID.

        // Init the neighbours
        NeighboursManagerImpl.getInstance().addListener(fetchNeighboursListener);
        // Activity tracking starts automatically on every initialize.
        startActivityTracking((Application) context.getApplicationContext());
        // Settings loading starts here, which also registers the initSdk retry listener.
        initSdkSettingsIfNeeded();
        BeagleNative.cmpInitializer = new CmpInitializer(context.getApplicationContext());
        initLocationTrackerIfNeeded();
        // An empty or null app ID is reported with a BrivetroException here, after the steps above
        // have already run.
        if (TextUtils.isEmpty(BeagleNative.appId)) {
            throw new BrivetroException("Application id is null or empty: please set it on in the initialize call.\n");
        }
    }

    /**
     * Listener to get notified when the application is moving to the back ground or the foreground
     */
    private static final ApplicationStateUtils.ApplicationStateListener applicationStateListener
            = new ApplicationStateUtils.ApplicationStateListener() {
        // Only the move to the background matters here.
        @Override
        public void onMoveToForeground() {
            // unused
        }

        @Override
        public void onMoveToBackground() {
            // Pending events of all trackers are sent when the app goes to the background.
            BeagleNative.flush();
        }
    };
}
