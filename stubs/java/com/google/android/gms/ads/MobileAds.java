// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads, not served here):
// only the members the code calls; every request answers "no fill".
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    public static void initialize(Context context) {
    }

    public static VersionInfo getVersion() {
        return new VersionInfo(0, 0, 0);
    }

    public static void enableSameAppKey(boolean enabled) {
    }

    public static void setAppMuted(boolean muted) {
    }

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }
}
