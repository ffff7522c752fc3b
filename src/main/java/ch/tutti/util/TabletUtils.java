/*
 * Treats a device as a tablet when the smallest screen width in the current resource configuration
 * is at least 600 dp.
 */
package ch.tutti.util;

import android.content.Context;

public class TabletUtils {

    private TabletUtils() {
    }

    public static boolean isTablet(Context context) {
        return getSmallestWidthDp(context) >= 600;
    }

    public static float getSmallestWidthDp(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp;
    }
}
