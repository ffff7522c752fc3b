// Stand-in for the Smaato SDK (com.smaato.sdk) (not served on Maven Central here):
// only the members the code calls; every ad load answers "no fill".
package com.smaato.sdk.core;

import android.app.Application;

public final class SmaatoSdk {
    private static String publisherId;

    public static void init(Application application, String publisherId) {
        SmaatoSdk.publisherId = publisherId;
    }

    public static String getPublisherId() {
        return publisherId;
    }

    public static String getVersion() {
        return "0.0.0";
    }
}
