// Stand-in for the AdColony SDK (com.adcolony.sdk) (not served on Maven Central here):
// only the members the code calls; every ad load answers "no fill".
package com.adcolony.sdk;

import android.content.Context;
import android.widget.FrameLayout;

public class AdColonyAdView extends FrameLayout {
    public AdColonyAdView(Context context) {
        super(context);
    }

    public boolean destroy() {
        return true;
    }
}
