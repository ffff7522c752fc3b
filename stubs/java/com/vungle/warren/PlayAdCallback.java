// Stand-in for the Vungle SDK 6 (com.vungle.warren) (not served on Maven Central here):
// only the members the code calls; every ad load answers "no fill".
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

public interface PlayAdCallback {
    void creativeId(String creativeId);
    void onAdStart(String placementReferenceId);
    void onAdEnd(String placementReferenceId, boolean completed, boolean isCTAClicked);
    void onAdEnd(String placementReferenceId);
    void onAdClick(String placementReferenceId);
    void onAdRewarded(String placementReferenceId);
    void onAdLeftApplication(String placementReferenceId);
    void onError(String placementReferenceId, VungleException exception);
    void onAdViewed(String placementReferenceId);
}
