// Stand-in for the Mintegral SDK (com.mbridge.msdk) (not served on Maven Central here):
// only the members the code calls; every ad load answers "no fill".
package com.mbridge.msdk.out;

public class BannerSize {
    public BannerSize(int sizeType, int width, int height) {
    }
}
