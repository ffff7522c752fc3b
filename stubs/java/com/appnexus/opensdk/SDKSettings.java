// Stand-in for the AppNexus (Xandr) SDK (com.appnexus.opensdk) (not served on Maven Central here):
// only the members the code calls; every ad load answers "no fill".
package com.appnexus.opensdk;

public class SDKSettings {
    public static String getSDKVersion() {
        return "0.0.0";
    }
}
