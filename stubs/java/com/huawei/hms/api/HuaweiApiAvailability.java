// Stand-in for Huawei Mobile Services (HMS core/location, not served here): only the members the code
// calls; the services report themselves as unavailable.
package com.huawei.hms.api;

import android.content.Context;

public class HuaweiApiAvailability {
    private static final HuaweiApiAvailability INSTANCE = new HuaweiApiAvailability();

    public static HuaweiApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isHuaweiMobileServicesAvailable(Context context) {
        return ConnectionResult.SERVICE_MISSING;
    }
}
