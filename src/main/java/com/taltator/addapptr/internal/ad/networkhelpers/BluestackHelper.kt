/*
 * Initializes the Bluestack (MNGAds) SDK for a single app id, builds MNGPreference request
 * settings from location and targeting data, and tracks which placement ids are in use. Each
 * method locks the object, so changes to appIdInUse and placementsIdInUse cannot interleave
 * between threads. A placement claimed with addPlacementIdInUse stays claimed until
 * removePlacementIdInUse releases it, and the same id cannot be claimed twice in the meantime.
 */
package com.taltator.addapptr.internal.ad.networkhelpers

import android.app.Activity
import android.content.Context
import android.location.Location
import android.text.TextUtils
import android.util.Log

import androidx.annotation.RestrictTo

import com.taltator.addapptr.AdNetwork
import com.taltator.addapptr.NonIABConsent
import com.taltator.addapptr.internal.ConsentHelper
import com.taltator.addapptr.internal.ConsentImplementation
import com.taltator.addapptr.internal.module.LocationUtils
import com.taltator.addapptr.internal.module.Logger
import com.taltator.addapptr.internal.module.TargetingInformation
import com.mngads.MNGAdsFactory
import com.mngads.util.MNGPreference

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
object BluestackHelper {
  private var appIdInUse: String? = null
  private val placementsIdInUse = ArrayList<String>()

  fun initialize(context: Context, appId: String): Boolean {
    synchronized(this) {
      // The first accepted app id is kept for good, so a later call with a different id returns
      // false and the SDK is not initialized again.
      if (appIdInUse != null && appIdInUse != appId) {
        if (Logger.isLoggable(Log.WARN)) {
          Logger.w(
              BluestackHelper::class.java,
              "Bluestack already initialized with different appId. Check your network key configuration.")
        }
        return false
      } else {
        appIdInUse = appId
      }

      // The SDK is initialized only once, so a repeated call with the same app id just returns
      // true.
      if (!MNGAdsFactory.isInitialized()) {
        MNGAdsFactory.initialize(context, appId)
      }
      return true
    }
  }

  fun createMngPreference(
      activity: Activity,
      targetingInfo: TargetingInformation?
  ): MNGPreference? {
    synchronized(this) {
      // With a version-2 consent string the location is always used, and with per-network consent
      // it is dropped only when consent is required and WITHHELD. When consent is not required,
      // the location is also fetched.
      val location: Location? = when {
          ConsentHelper.isConsentRequired && ConsentHelper.getConsentStringVersion() == ConsentImplementation.ConsentStringVersion.CONSENT_VERSION_2 -> LocationUtils.getLocation()
          ConsentHelper.isConsentRequired && ConsentHelper.getConsentForNetwork(AdNetwork.BLUESTACK) == NonIABConsent.WITHHELD -> null
          else -> LocationUtils.getLocation()
      }


      // With neither a location nor targeting info, null is returned and no preference object is
      // built.
      if (location != null || targetingInfo != null) {
        val mngPref = MNGPreference()
        if (location != null) {
          mngPref.setLocation(location, 1, activity)
        }

        targetingInfo?.let {
          val keywordTargetingMapValues = it.keywordTargetingMap?.values

          // Runs once per map entry, and each pass rebuilds "key=item" pairs from the whole map,
          // so {sport=[golf, ski]} sets the keyword "sport=golf;sport=ski".
          keywordTargetingMapValues?.forEach {
            val keywordTargetingList: MutableList<String> = ArrayList()
            targetingInfo.keywordTargetingMap!!.forEach { (key, value) ->
              value.forEach { item ->
                keywordTargetingList.add("$key=$item")
              }
            }

            mngPref.setKeyword(TextUtils.join(";", keywordTargetingList))
          }

          val contentUrl = it.contentTargetingUrl
          contentUrl?.let {
            mngPref.setContentUrl(it)
          }
        }

        return mngPref
      }
      return null
    }
  }

  fun addPlacementIdInUse(placementId: String): Boolean {
    synchronized(this) {
      // A placement already in the list is refused with false, so two ads cannot share one
      // placement until it is removed.
      if (placementsIdInUse.contains(placementId)) {
        if (Logger.isLoggable(Log.WARN)) {
          Logger.w(
              BluestackHelper::class.java,
              "Bluestack already used the same placementId."
          )
        }
        return false
      } else {
        placementsIdInUse.add(placementId)
      }

      return true
    }
  }

  fun removePlacementIdInUse(placementId: String) {
    synchronized(this) {
      // Removing an id that is not in the list leaves the list unchanged.
      placementsIdInUse.remove(placementId)
    }
  }
}
