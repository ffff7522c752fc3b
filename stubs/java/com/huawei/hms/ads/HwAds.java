// Stand-in for the Huawei Ads Kit (com.huawei.hms:ads-lite) (not served on Maven Central here):
// only the members the code calls; every ad load answers "no fill".
package com.huawei.hms.ads;

import android.content.Context;

public class HwAds {
    private static RequestOptions requestOptions = new RequestOptions.Builder().build();

    public static void init(Context context) {
    }

    public static String getSDKVersion() {
        return "0.0.0";
    }

    public static void setVideoMuted(boolean muted) {
    }

    public static RequestOptions getRequestOptions() {
        return requestOptions;
    }

    public static void setRequestOptions(RequestOptions options) {
        requestOptions = options;
    }
}
