// Stand-in for the Bluestack (MngAds) SDK (com.mngads) (not served on Maven Central here):
// only the members the code calls; every ad load answers "no fill".
package com.mngads.util;

import android.content.Context;
import android.location.Location;

public class MNGPreference {
    public void setLocation(Location location, int precision, Context context) {
    }

    public void setKeyword(String keyword) {
    }

    public void setContentUrl(String contentUrl) {
    }
}
