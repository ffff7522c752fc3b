// Stand-in for Huawei Mobile Services (HMS core/location, not served here): only the members the code
// calls; the services report themselves as unavailable.
package com.huawei.hms.location;

import android.content.Context;

public class LocationServices {
    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient();
    }
}
