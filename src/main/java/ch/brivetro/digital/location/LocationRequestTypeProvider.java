package ch.brivetro.digital.location;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

/**
 * Tells whether the user is on a phone (a device with telephony that is not a tablet), which
 * gets the staged location requests of {@link PhoneOnlyLocationTracker}.
 */
public class LocationRequestTypeProvider {
    private final Context context;

    public LocationRequestTypeProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean isPhoneOnlyUser() {
        boolean hasTelephony = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
        int screenLayout = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return hasTelephony && screenLayout < Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
