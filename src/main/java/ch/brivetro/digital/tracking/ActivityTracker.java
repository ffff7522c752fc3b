package ch.brivetro.digital.tracking;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import ch.brivetro.digital.BeagleNative;
import ch.brivetro.digital.managers.BeagleNativePreferenceManager;
import ch.brivetro.digital.misc.SimpleActivityLifeCycleCallback;
import ch.brivetro.digital.utils.ApplicationStateUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class ActivityTracker {

    private final static String KEY_APP_ACTIVATE_TIME = "TDA_SDK_KEY_APP_ACTIVATE_TIME";
    private static volatile ActivityTracker INSTANCE = null;

    private final static Object object = new Object();
    private final BeagleNativePreferenceManager preferenceManager = BeagleNativePreferenceManager.getInstance();
    private final ApplicationStateUtils applicationStateUtils = ApplicationStateUtils.getInstance();
    private long activityForegroundStartTimeMs;
    private boolean tracking = false;

    private ScheduledExecutorService singleThreadExecutor = Executors.newSingleThreadScheduledExecutor();
    private boolean isAppCreated = false;

    public boolean isTracking() {
        return tracking;
    }

    private ActivityTracker() {
    }

    public static ActivityTracker getInstance() {
        BeagleNative.sdkInitialized();
        if (INSTANCE == null) {

            synchronized (object) {
                if (INSTANCE == null) {
                    INSTANCE = new ActivityTracker();
                }
            }
        }
        return INSTANCE;
    }


    public synchronized void stopTracking(Application application) {
        if (!tracking) {
            return;
        }
        tracking = false;
        applicationStateUtils.removeListener(applicationStateListener);
        application.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    synchronized void startTracking(Application application) {
        if (tracking) {
            return;
        }
        tracking = true;
        if (BeagleNative.canTrack()) {
            applicationStateUtils.addListener(applicationStateListener);
            application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        }
    }

    private void logActivityTimeSpentEvent(String screenName, long timeSpentSeconds) {
        if (timeSpentSeconds > 0) {
            Map<String, Object> map = new HashMap<>();
            map.put("timeSpent", timeSpentSeconds);
            map.put("screenActive", screenName);
            BeagleNative.getEventTracker().trackEvent("screenActive", map);
        }
    }

    public void optIn() {
        if (tracking) {
            applicationStateUtils.addListener(applicationStateListener);
            Application application = (Application) BeagleNative.getContext().getApplicationContext();
            // registered once, however often optIn is called
            application.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
            application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        }
    }

    public void optOut() {
        applicationStateUtils.removeListener(applicationStateListener);
        Application application = (Application) BeagleNative.getContext().getApplicationContext();
        application.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }


    private void activityPaused(Activity activity) {
        long timeStampMs = System.currentTimeMillis();

        String activityName = getName(activity);
        singleThreadExecutor.execute(() -> {
            long foregroundStartMs = this.activityForegroundStartTimeMs;
            long timeSinceForegroundSeconds = 0;
            if (foregroundStartMs > 0) {
                timeSinceForegroundSeconds = (timeStampMs - foregroundStartMs) / 1000;
            }
            logActivityTimeSpentEvent(activityName, timeSinceForegroundSeconds);
        });

    }

    private String getName(Context context) {
        if (context == null) return "unknown_activity";
        return context.getClass().getSimpleName();
    }

    private void logActivateApp() {
        preferenceManager.setLongValue(KEY_APP_ACTIVATE_TIME, System.currentTimeMillis());
        BeagleNative.getEventTracker().trackEvent("appActivated", null);
    }


    private void logDeactivateApp() {
        long endTime = System.currentTimeMillis();
        long startTime = preferenceManager.getLongValue(KEY_APP_ACTIVATE_TIME, endTime);
        long timeSpentInSeconds = (endTime - startTime) / 1000;
        Map<String, Object> map = new HashMap<>();
        map.put("timeSpent", timeSpentInSeconds);
        BeagleNative.getEventTracker().trackEvent("appDeactivated", map);
        BeagleNative.getEventTracker().flush();
    }

    private final SimpleActivityLifeCycleCallback activityLifecycleCallbacks = new SimpleActivityLifeCycleCallback() {
        @Override
        public void onActivityResumed(Activity activity) {
            activityForegroundStartTimeMs = System.currentTimeMillis();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            activityPaused(activity);
        }

    };

    private final ApplicationStateUtils.ApplicationStateListener applicationStateListener = new ApplicationStateUtils.ApplicationStateListener() {
        @Override
        public void onMoveToBackground() {
            singleThreadExecutor
                    .execute(ActivityTracker.this::logDeactivateApp);
        }

        @Override
        public void onMoveToForeground() {
            singleThreadExecutor
                    .execute(() -> {
                        if (!isAppCreated) {
                            // the first foreground move starts the session
                            SessionManager.getInstance()
                                    .onInteractionWillOccur();
                            isAppCreated = true;
                        }
                        logActivateApp();
                    });
        }

    };


}
