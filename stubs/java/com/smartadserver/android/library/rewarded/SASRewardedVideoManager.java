// Stand-in for the Smart AdServer SDK (com.smartadserver.android.library) (not served on Maven Central here):
// only the members the code calls; every ad load answers "no fill".
package com.smartadserver.android.library.rewarded;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.smartadserver.android.library.headerbidding.SASBiddingAdResponse;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.model.SASAdPlacement;
import com.smartadserver.android.library.model.SASAdStatus;
import com.smartadserver.android.library.model.SASReward;

public class SASRewardedVideoManager {
    public interface RewardedVideoListener {
        void onRewardedVideoAdLoaded(SASRewardedVideoManager manager, SASAdElement adElement);
        void onRewardedVideoAdFailedToLoad(SASRewardedVideoManager manager, Exception e);
        void onRewardedVideoAdShown(SASRewardedVideoManager manager);
        void onRewardedVideoAdFailedToShow(SASRewardedVideoManager manager, Exception e);
        void onRewardedVideoAdClosed(SASRewardedVideoManager manager);
        void onRewardReceived(SASRewardedVideoManager manager, SASReward reward);
        void onRewardedVideoAdClicked(SASRewardedVideoManager manager);
        void onRewardedVideoEvent(SASRewardedVideoManager manager, int event);
        void onRewardedVideoEndCardDisplayed(SASRewardedVideoManager manager, ViewGroup endCardView);
    }

    private RewardedVideoListener listener;

    public SASRewardedVideoManager(Context context, SASAdPlacement placement) {
    }

    public SASRewardedVideoManager(Context context, SASBiddingAdResponse biddingAdResponse) {
    }

    public void setRewardedVideoListener(RewardedVideoListener listener) {
        this.listener = listener;
    }

    /** Answers "no fill". */
    public void loadRewardedVideo() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onRewardedVideoAdFailedToLoad(this, new Exception("No ad to deliver"));
        });
    }

    public SASAdStatus getAdStatus() {
        return SASAdStatus.NOT_AVAILABLE;
    }

    public void showRewardedVideo() {
    }

    public void onDestroy() {
        listener = null;
    }
}
