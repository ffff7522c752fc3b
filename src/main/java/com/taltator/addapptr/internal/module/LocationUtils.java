package com.taltator.addapptr.internal.module;

import android.location.Location;

import androidx.annotation.Nullable;

/** The last known location given to the SDK, used for network targeting. */
public final class LocationUtils {
    @Nullable
    private static Location location;

    private LocationUtils() {
    }

    @Nullable
    public static Location getLocation() {
        return location;
    }

    public static void setLocation(@Nullable Location location) {
        LocationUtils.location = location;
    }
}
