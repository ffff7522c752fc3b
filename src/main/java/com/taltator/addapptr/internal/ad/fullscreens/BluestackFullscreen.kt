/*
 * Loads and shows a Bluestack interstitial through the MNGAds SDK for the fullscreen ad pipeline.
 * loadInternal splits the ad id into an application id and a unit id and initialises the SDK
 * through BluestackHelper. It then builds a factory whose listeners pass load, failure and click
 * events to the base class. showInternal displays the interstitial only once the factory reports
 * it ready, and unloadInternal releases the factory, so a load must come before a show.
 */
package com.taltator.addapptr.internal.ad.fullscreens

import android.app.Activity
import android.util.Log
import androidx.annotation.RestrictTo
import com.taltator.addapptr.internal.ad.FullscreenAd
import com.taltator.addapptr.internal.ad.networkhelpers.BluestackHelper
import com.taltator.addapptr.internal.module.Logger
import com.mngads.MNGAdsFactory
import com.mngads.listener.MNGClickListener
import com.mngads.listener.MNGInterstitialListener

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
internal class BluestackFullscreen : FullscreenAd() {
    /**
     * Set only after the load request was issued without throwing; read by showInternal and
     * cleared by unloadInternal.
     */
    private var mngAdsInterstitialAdsFactory: MNGAdsFactory? = null

    private var placementId: String? = null

    override fun loadInternal(activity: Activity, adId: String): Boolean {
        // Only the first two parts are used: for example app:unit:extra gives application id app
        // and unit id unit, while app alone fails the size check below.
        val split = adId.split(":")
        if (split.size < 2) {
            if (Logger.isLoggable(Log.WARN)) {
                Logger.w(BluestackFullscreen::class.java, "Not enough arguments for Bluestack config! Check your network key configuration.")
            }
            notifyListenerThatAdFailedToLoad("AdId does not have two required parts")
            return false
        }

        val applicationId = split[0]
        val unitId = split[1]

        try {
            if (!BluestackHelper.initialize(activity, applicationId)) {
                notifyListenerThatAdFailedToLoad("Failed to initialise Bluestack SDK")
                return false
            }
            // For example, application id abc and unit id 123 give the placement id /abc/123.
            val placementId = String.format("/%s/%s", applicationId, unitId)
            val mngPreference = BluestackHelper.createMngPreference(activity, targetingInformation)

            val mngAdsInterstitialAdsFactory = MNGAdsFactory(activity)
            mngAdsInterstitialAdsFactory.placementId = placementId
            // Both listeners are attached before loadInterstitial is called, so the load outcome
            // reaches the base class through them.
            mngAdsInterstitialAdsFactory.setInterstitialListener(createMngInterstitialListener())
            mngAdsInterstitialAdsFactory.setClickListener(createMngClickListener())
            mngAdsInterstitialAdsFactory.loadInterstitial(mngPreference, false)
            // Stored only after every call above has succeeded; an exception leaves the field
            // unchanged and reports the failure instead.
            this.mngAdsInterstitialAdsFactory = mngAdsInterstitialAdsFactory
        } catch (ex: Exception) {
            notifyListenerThatAdFailedToLoad(ex.message)
            return false
        }

        return true
    }

    override fun showInternal(): Boolean {
        // Both checks compare against true, so a null factory, an ad that is not ready or a failed
        // display all fall through to false without notifying the listener.
        if (mngAdsInterstitialAdsFactory?.isInterstitialReady == true) {
            if (mngAdsInterstitialAdsFactory?.displayInterstitial() == true) {
                notifyListenerPauseForAd()
                notifyListenerThatAdIsShown()
                return true
            }
        }

        return false
    }

    override fun unloadInternal() {
        mngAdsInterstitialAdsFactory?.releaseMemory()
        mngAdsInterstitialAdsFactory = null

        placementId?.let {
            BluestackHelper.removePlacementIdInUse(it)
            placementId = null
        }
    }

    private fun createMngInterstitialListener(): MNGInterstitialListener {
        return object : MNGInterstitialListener {
            override fun interstitialDidLoad() {
                notifyListenerThatAdWasLoaded()
            }

            override fun interstitialDidFail(error: Exception) {
                notifyListenerThatAdFailedToLoad(error.localizedMessage)
            }

            override fun interstitialDidShown() {}

            override fun interstitialDisappear() {}
        }
    }

    private fun createMngClickListener(): MNGClickListener {
        return MNGClickListener { notifyListenerThatAdWasClicked() }
    }
}
