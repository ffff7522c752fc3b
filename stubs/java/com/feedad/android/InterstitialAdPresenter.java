// Stand-in for the FeedAd SDK (com.feedad.android) (not served on Maven Central here):
// only the members the code calls; every ad load answers "no fill".
package com.feedad.android;

import android.app.Activity;

/** Never created here: no interstitial is filled. */
public interface InterstitialAdPresenter {
    void show(Activity activity, InterstitialAdPlaybackListener listener, boolean closeable);
}
