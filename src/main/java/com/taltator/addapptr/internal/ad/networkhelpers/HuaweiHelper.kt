/*
 * Rewrites the global Huawei Ads request options from the current consent and child-directed
 * state. It starts from HwAds' existing options, so settings it does not change carry over, and it
 * writes the result back. The lock on the object keeps two updates from reading and writing the
 * options at the same time.
 */
package com.taltator.addapptr.internal.ad.networkhelpers

import androidx.annotation.RestrictTo

import com.huawei.hms.ads.HwAds
import com.huawei.hms.ads.RequestOptions
import com.taltator.addapptr.AdNetwork
import com.taltator.addapptr.NonIABConsent
import com.taltator.addapptr.internal.ConsentHelper
import com.taltator.addapptr.internal.ConsentImplementation
import com.taltator.addapptr.internal.module.ChildNetworkStopList

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
object HuaweiHelper {

  fun setRequestOptions(network: AdNetwork) {
    synchronized(this) {

      // With a version-2 consent string, the string is passed along and the non-personalized flag
      // is 0. When consent is required and this network's consent is WITHHELD, the flag is 1, and
      // in every other case it is 0.
      val requestOptionsBuilder: RequestOptions.Builder =
          if (ConsentHelper.isConsentRequired
              && ConsentHelper.getConsentStringVersion() == ConsentImplementation.ConsentStringVersion.CONSENT_VERSION_2) {
            HwAds.getRequestOptions()
                .toBuilder()
                .setConsent(ConsentHelper.getConsentString())
                .setNonPersonalizedAd(0)
          } else if (ConsentHelper.isConsentRequired
              && ConsentHelper.getConsentForNetwork(network) == NonIABConsent.WITHHELD) {
            HwAds.getRequestOptions().toBuilder().setNonPersonalizedAd(1)
          } else {
            HwAds.getRequestOptions().toBuilder().setNonPersonalizedAd(0)
          }

      // The child-protection tag is applied in all three cases.
      requestOptionsBuilder.setTagForChildProtection(if (ChildNetworkStopList.isChildDirected) 1 else 0)

      HwAds.setRequestOptions(requestOptionsBuilder.build())
    }
  }
}
