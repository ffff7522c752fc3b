// Stand-in for the Vungle SDK 6 (com.vungle.warren) (not served on Maven Central here):
// only the members the code calls; every ad load answers "no fill".
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

public interface InitCallback {
    void onSuccess();
    void onError(VungleException exception);
    void onAutoCacheAdAvailable(String placementId);
}
