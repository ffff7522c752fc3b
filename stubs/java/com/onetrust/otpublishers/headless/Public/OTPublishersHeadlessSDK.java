// Stand-in for OneTrust's OTPublishersHeadlessSDK (com.onetrust.cmp:native-sdk, not served): the SDK
// starts at once without a network call, shows no UI and reports every category as the default
// ("not collected"); grant changes reach the app as the category broadcasts.
package com.onetrust.otpublishers.headless.Public;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.onetrust.otpublishers.headless.Public.DataModel.OTConfiguration;
import com.onetrust.otpublishers.headless.Public.Response.OTResponse;

public class OTPublishersHeadlessSDK {
    public OTPublishersHeadlessSDK(Context context) {
    }

    public void startSDK(String storageLocation, String domainIdentifier, String languageCode,
                         Object params, OTCallback callback) {
        callback.onSuccess(new OTResponse("success", 200, "SDK started", null));
    }

    public void setupUI(FragmentActivity activity, int uiType) {
    }

    public void showPreferenceCenterUI(FragmentActivity activity, OTConfiguration configuration) {
    }

    public void addEventListener(FragmentActivity activity, OTEventListener listener) {
    }

    public int getConsentStatusForGroupId(String customGroupId, String defaultValue) {
        return Integer.parseInt(defaultValue);
    }
}
