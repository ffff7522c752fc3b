// Stand-in for the Amazon Publisher Services SDK (com.amazon.device.ads) (not served on Maven Central here):
// only the members the code calls; every ad load answers "no fill".
package com.amazon.device.ads;

public class AdRegistration {
    public static String getVersion() {
        return "aps-android-0.0.0";
    }
}
