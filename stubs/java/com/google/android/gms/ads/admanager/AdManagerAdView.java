// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads, not served here):
// only the members the code calls; every request answers "no fill".
package com.google.android.gms.ads.admanager;

import android.content.Context;

import com.google.android.gms.ads.BaseAdView;

public final class AdManagerAdView extends BaseAdView {
    public AdManagerAdView(Context context) {
        super(context);
    }

    public void loadAd(AdManagerAdRequest request) {
        loadNoFill();
    }
}
