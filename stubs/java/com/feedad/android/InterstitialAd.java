// Stand-in for the FeedAd SDK (com.feedad.android) (not served on Maven Central here):
// only the members the code calls; every ad load answers "no fill".
package com.feedad.android;

public class InterstitialAd {
    private boolean canceled;

    public void cancel() {
        canceled = true;
    }

    boolean isCanceled() {
        return canceled;
    }
}
