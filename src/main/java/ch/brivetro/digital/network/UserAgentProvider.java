/*
 * Builds and caches a user-agent string from the app name, its version name and version code, and
 * the JVM's http.agent property. A lazily created singleton holds the Context taken from
 * BeagleNative. The string is computed on the first getUserAgent call that finds it empty, and
 * reused after that.
 */
package ch.brivetro.digital.network;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import ch.brivetro.digital.BeagleNative;
import ch.brivetro.digital.utils.Utils;

public class UserAgentProvider {

    private static volatile UserAgentProvider INSTANCE = null;
    private String userAgentString;
    private final static Object object = new Object();

    public static UserAgentProvider getInstance() {
        if (INSTANCE != null)
            return INSTANCE;
        synchronized (object) {
            if (INSTANCE == null) {
                INSTANCE = new UserAgentProvider(BeagleNative.getContext());
            }
            return INSTANCE;
        }
    }

    private final Context context;

    private UserAgentProvider(Context context) {
        this.context = context;
    }

    public String getUserAgent() {
        if (TextUtils.isEmpty(userAgentString)) {
            final PackageManager pm = context.getPackageManager();
            final String appPackageName = context.getPackageName();
            String versionName = "";
            int versionCode = 0;
            try {
                versionName = pm.getPackageInfo(appPackageName, 0).versionName;
                // If the package is not found, the defaults stay in place: an empty version name
                // and code 0, which the checks below treat as absent.
                versionCode = pm.getPackageInfo(appPackageName, 0).versionCode;
            } catch (PackageManager.NameNotFoundException ignored) {
            }

            String appname = Utils.getAppName(context);
            if (!TextUtils.isEmpty(versionName)) {
                appname = appname + " " + versionName;
            }

            // For example, app name Foo with version 1.2 and code 34 gives "Foo 1.2 build 34";
            // with code 0 the build part is left out.
            if (0 != versionCode) {
                appname = appname + " build " + versionCode;
            }

            String defaultUserAgent = "";
            try {
                defaultUserAgent = System.getProperty("http.agent");
            } catch (Exception ignored) {
            }
            // The result joins the app part and the http.agent value with "; ", for example "Foo
            // 1.2 build 34; " followed by that value.
            userAgentString = appname + "; " + defaultUserAgent;
        }
        return userAgentString;
    }
}
