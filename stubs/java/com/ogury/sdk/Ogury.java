// Stand-in for the Ogury SDK (com.ogury) (not served on Maven Central here):
// only the members the code calls; every ad load answers "no fill".
package com.ogury.sdk;

public final class Ogury {
    private static OguryConfiguration configuration;

    public static void start(OguryConfiguration configuration) {
        Ogury.configuration = configuration;
    }

    public static String getSdkVersion() {
        return "0.0.0";
    }
}
