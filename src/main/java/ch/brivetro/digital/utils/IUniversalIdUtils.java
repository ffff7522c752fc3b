/*
 * Contract for holding, setting and fetching a universal identifier, with listeners receiving the
 * value through onFetchCompleted, plus a limit-ad-tracking flag.
 */
package ch.brivetro.digital.utils;

import androidx.annotation.NonNull;

public interface IUniversalIdUtils {

    String getUniversalId();

    void setUniversalId(@NonNull String universalId);

    void fetchUniversalId();

    void addListener(OnFetchCompletedListener listener);

    void removeListener(OnFetchCompletedListener listener);

    interface OnFetchCompletedListener {
        void onFetchCompleted(String universalId);
    }

    boolean isLimitAdTrackingEnabled();
}
