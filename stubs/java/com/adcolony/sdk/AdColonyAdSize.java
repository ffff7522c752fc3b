// Stand-in for the AdColony SDK (com.adcolony.sdk) (not served on Maven Central here):
// only the members the code calls; every ad load answers "no fill".
package com.adcolony.sdk;

public class AdColonyAdSize {
    public static final AdColonyAdSize BANNER = new AdColonyAdSize(320, 50);
    public static final AdColonyAdSize MEDIUM_RECTANGLE = new AdColonyAdSize(300, 250);
    public static final AdColonyAdSize LEADERBOARD = new AdColonyAdSize(728, 90);

    public AdColonyAdSize(int width, int height) {
    }
}
