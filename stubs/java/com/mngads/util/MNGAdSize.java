// Stand-in for the Bluestack (MngAds) SDK (com.mngads) (not served on Maven Central here):
// only the members the code calls; every ad load answers "no fill".
package com.mngads.util;

public class MNGAdSize {
    public static final MNGAdSize MNG_BANNER = new MNGAdSize(320, 50);
    public static final MNGAdSize MNG_LARGE_BANNER = new MNGAdSize(320, 100);
    public static final MNGAdSize MNG_MEDIUM_RECTANGLE = new MNGAdSize(300, 250);
    public static final MNGAdSize MNG_FULL_BANNER = new MNGAdSize(468, 60);
    public static final MNGAdSize MNG_LEADERBOARD = new MNGAdSize(728, 90);

    private final int width;
    private final int height;

    public MNGAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
