// Stand-in for Huawei Mobile Services (HMS core/location, not served here): only the members the code
// calls; the services report themselves as unavailable.
package com.huawei.hms.location;

import android.location.Location;

import com.huawei.hms.tasks.Task;

public class FusedLocationProviderClient {
    /** No location is known. */
    public Task<Location> getLastLocation() {
        return new Task<>(null);
    }
}
