// Stand-in for the PubNative HyBid SDK (net.pubnative.lite.sdk) (not served on Maven Central here):
// only the members the code calls; every ad load answers "no fill".
package net.pubnative.lite.sdk;

import android.app.Application;

public class HyBid {
    private static String appToken;

    public static void initialize(String appToken, Application application) {
        HyBid.appToken = appToken;
    }

    public static boolean isInitialized() {
        return appToken != null;
    }
}
