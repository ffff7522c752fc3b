// Stand-in for Xiaomi's GetApps referrer library (com.miui.referrer, not served here), which the AppsFlyer SDK
// asks for the install's referrer. There is no GetApps store here: a connection ends at once as unavailable.
package com.miui.referrer.api;

import android.content.Context;

public abstract class GetAppsReferrerClient {

    /** The answer of a connection when the store's service can't be had. */
    public static final int SERVICE_UNAVAILABLE = 1;

    public static final Companion Companion = new Companion();

    public static final class Companion {
        public Builder newBuilder(Context context) {
            return new Builder();
        }
    }

    public static final class Builder {
        public GetAppsReferrerClient build() {
            return new GetAppsReferrerClient() {};
        }
    }

    public boolean isReady() {
        return false;
    }

    public void startConnection(GetAppsReferrerStateListener listener) {
        listener.onGetAppsReferrerSetupFinished(SERVICE_UNAVAILABLE);
    }

    public void endConnection() {
    }

    public GetAppsReferrerDetails getInstallReferrer() {
        throw new IllegalStateException("not connected");
    }
}
