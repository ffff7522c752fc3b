// Stand-in for the Prebid Mobile SDK (org.prebid.mobile) (not served on Maven Central here):
// only the members the code calls; every ad load answers "no fill".
package org.prebid.mobile;

import android.content.Context;

public class PrebidMobile {
    private static String prebidServerAccountId = "";

    public static void setApplicationContext(Context context) {
    }

    public static void setPrebidServerAccountId(String accountId) {
        prebidServerAccountId = accountId;
    }
}
