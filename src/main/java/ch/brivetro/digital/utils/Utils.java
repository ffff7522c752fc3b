/*
 * Static helpers. They close streams quietly, turn a URL into an alphanumeric name ending in
 * .events, convert dp to pixels, look up the app name and version, register a lifecycle observer
 * on the main thread and probe for a class. The class also holds string constants for keys and
 * names. The methods are independent of each other. convertDpToPixels and getAppVersion read the
 * context from BeagleNative.getContext(), while getAppName takes it as an argument.
 */
package ch.brivetro.digital.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.ProcessLifecycleOwner;

import ch.brivetro.digital.BeagleNative;

import java.io.Closeable;
import java.io.IOException;

public class Utils {

    public static final String ID_BROADCAST_INTENT = "ch.brivetro.digital.intent.action.ID_BROADCAST";

    public static final String USER_ID_KEY = "userid";
    public static final String APP_ID_KEY = "appid";
    public static final String EVENT_TIMESTAMP_KEY = "ts";
    public static final String EVENT_SESSION_ID_KEY = "sessionId";
    public static final String EVENT_USER_ID_KEY = "userId";
    public static final String EVENT_SESSION_COUNT_KEY = "sessionCount";
    public static final String EVENT_UNIVERSAL_IDENTIFIER_KEY = "universalId";
    public static final String EVENT_GA_CLIENT_ID = "gaCid";
    public static final String EVENT_MESSAGE_KEY = "messageType";
    public static final String EVENT_PARAMS_KEY = "messageData";
    public static final String EVENT_OPT_OUT = "optOut";
    public static final String EVENT_CLIENT_REF_KEY = "clientRef";

    public static final String EVENT_TIME_SPENT_SECONDS = "timeSpent";
    public static final String EVENT_RESOURCE_ID = "resourceId";
    public static final String EVENT_RESOURCE_TYPE = "resourceType";
    public static final String EVENT_APP_ID = "appId";
    public static final String EVENT_PLATFORM = "platform";
    public static final String EVENT_APP_VERSION = "appVersion";
    public static final String EVENT_SDK_VERSION = "sdkVersion";
    public static final String EVENT_SDK_MODE = "sdkMode";
    public static final String EVENT_USER_AGENT = "userAgent";
    public static final String EVENT_LOGGED_IN = "loggedIn";
    public static final String EVENT_CLIENT_REF_CHANGED = "clientRefChanged";
    public static final String EVENT_CLIENT_REF_OLD = "old";
    public static final String EVENT_CLIENT_REF_NEW = "new";
    public static final String EVENT_CONFIG_URL = "ConfigUrl";

    public static final String SENDER_PACKAGE_NAME = "sender_package_name";
    public static final String WAS_SENT_BACK = "is_send_back";

    public static final String EVENT_TOPIC_DEACTIVATED_APP = "appDeactivated";
    public static final String EVENT_TOPIC_ACTIVATED_APP = "appActivated";


    public static final String EVENT_SCREEN_ACTIVE_MESSAGE = "screenActive";
    public static final String EVENT_INIT_SDK = "initSdk";


    /**
     * Null is ignored and an IOException from close is swallowed; runtime exceptions from close
     * still propagate.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * Drops every character outside A-Z, a-z and 0-9 and appends ".events", so "ab-c/d_1" becomes
     * "abcd1.events". Inputs such as "a-b" and "ab" give the same result, and a null url throws.
     */
    public static String normalizeUrl(String url) {
        return url.replaceAll("[^A-Za-z0-9]", "")
                + ".events";
    }

    public static int convertDpToPixels(int dpSize) {
        // Scales by densityDpi/160 and truncates toward zero: at 420 dpi, 10 dp gives 26.25,
        // returned as 26.
        return (int) (dpSize * (BeagleNative.getContext().getResources().getDisplayMetrics().densityDpi / 160f));
    }

    public static String getAppName(Context context) {
        PackageManager pm = context.getApplicationContext().getPackageManager();
        ApplicationInfo ai;
        try {
            ai = pm.getApplicationInfo(context.getPackageName(), 0);
        } catch (final Exception e) {
            ai = null;
        }

        String appName = "(unknown)";
        if (ai != null) {
            final CharSequence nameCharSequence = pm.getApplicationLabel(ai);
            if (nameCharSequence != null) {
                // Concatenating with "" turns the label CharSequence into a String.
                appName = nameCharSequence + "";
            }
        }
        return appName;
    }

    public static String getAppVersion() {
        String versionname = "";
        int versioncode = 0;
        Context context = BeagleNative.getContext();
        PackageManager manager = context.getPackageManager();
        String packageName = context.getPackageName();
        try {
            // A NameNotFoundException keeps the defaults and gives ".0", and a null versionName
            // becomes empty; name "1.4" with code 12 yields "1.4.12".
            versionname = manager.getPackageInfo(packageName, 0).versionName;
            versioncode = manager.getPackageInfo(packageName, 0).versionCode;
        } catch (final PackageManager.NameNotFoundException e) {
        }
        if (versionname == null) versionname = "";

        return versionname + "." + versioncode;
    }

    public static void safeAddLifecycleObserver(
            @NonNull final LifecycleObserver lifecycleObserver) {
        // Lifecycle observers must be added on the main thread, so the call is posted to the main
        // looper. It runs after this method has returned, and only an
        // ArrayIndexOutOfBoundsException from it is caught and logged.
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleObserver);
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        });
    }

    public static boolean isDependencyPresent(String className) {
        try {
            // Class.forName also initializes the class, and any Throwable, including linkage
            // errors, counts as absent.
            Class.forName(className);
        } catch (Throwable ignore) {
            return false;
        }
        return true;
    }
}
