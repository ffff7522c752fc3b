// Stand-in for the AdColony SDK (com.adcolony.sdk) (not served on Maven Central here):
// only the members the code calls; every ad load answers "no fill".
package com.adcolony.sdk;

public abstract class AdColonyAdViewListener {
    public abstract void onRequestFilled(AdColonyAdView ad);

    public void onRequestNotFilled(AdColonyZone zone) {
    }

    public void onClicked(AdColonyAdView ad) {
    }
}
