/*
 * Maps Google Mobile Ads AdValue precision constants onto this SDK's ImpressionPricePrecisionType.
 */
package com.taltator.addapptr.internal.ad.networkhelpers

import com.google.android.gms.ads.AdValue
import com.taltator.addapptr.ImpressionPricePrecisionType

object GoogleHelper {

  @Suppress("DEPRECATION")
  fun aatKitPrecisionFrom(precisionType: Int): ImpressionPricePrecisionType {
    // Any other integer, including Google's own UNKNOWN value, falls through to UNKNOWN.
    return when (precisionType) {
      AdValue.PrecisionType.ESTIMATED -> ImpressionPricePrecisionType.ESTIMATED
      AdValue.PrecisionType.PRECISE -> ImpressionPricePrecisionType.PRECISE
      AdValue.PrecisionType.PUBLISHER_PROVIDED -> ImpressionPricePrecisionType.PUBLISHER_PROVIDED
      else -> ImpressionPricePrecisionType.UNKNOWN
    }
  }
}
