// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads, not served here):
// only the members the code calls; every request answers "no fill".
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    static LoadAdError noFill() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads");
    }
}
