// Stand-in for AppsFlyer's optional licence-verification module (com.appsflyer:lvl, not served here),
// which the AppsFlyer SDK calls to check the app's Play licence. No licence server can be had here:
// every check is refused.
package com.appsflyer.lvl;

import android.content.Context;

public final class AppsFlyerLVL {

    public interface resultListener {
        void onLvlResult(String signedData, String signature);

        void onLvlFailure(Exception e);
    }

    public static void checkLicense(long nonce, Context context, resultListener listener) {
        listener.onLvlFailure(new Exception("licence check refused: no licence server here"));
    }
}
