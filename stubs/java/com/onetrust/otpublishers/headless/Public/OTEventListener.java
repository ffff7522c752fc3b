// Stand-in for OneTrust's OTEventListener (com.onetrust.cmp:native-sdk, not served).
package com.onetrust.otpublishers.headless.Public;

import com.onetrust.otpublishers.headless.Public.OTUIDisplayReason.OTUIDisplayReason;

public abstract class OTEventListener {
    public void onShowBanner(OTUIDisplayReason displayReason) {}
    public void onHideBanner() {}
    public void onBannerClickedAcceptAll() {}
    public void onBannerClickedRejectAll() {}
    public void onShowPreferenceCenter(OTUIDisplayReason displayReason) {}
    public void onHidePreferenceCenter() {}
    public void onPreferenceCenterAcceptAll() {}
    public void onPreferenceCenterRejectAll() {}
    public void onPreferenceCenterConfirmChoices() {}
    public void onShowVendorList() {}
    public void onHideVendorList() {}
    public void onVendorConfirmChoices() {}
    public void allSDKViewsDismissed(String interactionType) {}
    public void onVendorListVendorConsentChanged(String vendorId, int consentStatus) {}
    public void onVendorListVendorLegitimateInterestChanged(String vendorId, int legitInterest) {}
    public void onPreferenceCenterPurposeConsentChanged(String purposeId, int consentStatus) {}
    public void onPreferenceCenterPurposeLegitimateInterestChanged(String purposeId, int legitInterest) {}
}
