// Stand-in for the Salesforce Marketing Cloud SDK (com.salesforce.marketingcloud:marketingcloudsdk, not served):
// initialisation succeeds at once and the SDK instance accepts a contact key and an in-app listener; no
// message is ever received, nothing leaves the device.
package com.salesforce.marketingcloud;

import android.content.Context;

import com.salesforce.marketingcloud.messages.iam.InAppMessageManager;
import com.salesforce.marketingcloud.registration.RegistrationManager;

public class MarketingCloudSdk {
    private static final MarketingCloudSdk instance = new MarketingCloudSdk();

    public final RegistrationManager registrationManager = new RegistrationManager();
    public final InAppMessageManager inAppMessageManager = new InAppMessageManager();
    public final String sdkState = "{}";

    public interface InitializationListener {
        void complete(InitializationStatus status);
    }

    public interface WhenReadyListener {
        void ready(MarketingCloudSdk sdk);
    }

    public static void setLogLevel(int level) {
    }

    public static void init(Context context, MarketingCloudConfig config, InitializationListener listener) {
        listener.complete(new InitializationStatus());
    }

    public static void requestSdk(WhenReadyListener listener) {
        listener.ready(instance);
    }
}
