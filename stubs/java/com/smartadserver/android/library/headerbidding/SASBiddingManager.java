// Stand-in for the Smart AdServer SDK (com.smartadserver.android.library) (not served on Maven Central here):
// only the members the code calls; every ad load answers "no fill".
package com.smartadserver.android.library.headerbidding;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.smartadserver.android.library.model.SASAdPlacement;

public class SASBiddingManager {
    public interface SASBiddingManagerListener {
        void onBiddingManagerAdLoaded(SASBiddingAdResponse response);
        void onBiddingManagerAdFailedToLoad(Exception e);
    }

    private final SASBiddingManagerListener listener;

    public SASBiddingManager(Context context, SASAdPlacement placement, SASBiddingFormatType formatType, String currency, SASBiddingManagerListener listener) {
        this.listener = listener;
    }

    /** Answers "no fill": no bid. */
    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onBiddingManagerAdFailedToLoad(new Exception("No ad to deliver")));
    }
}
