package com.taltator.addapptr.internal.ad.nativeads

import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.RestrictTo
import com.taltator.addapptr.internal.ad.NativeAd
import com.taltator.addapptr.internal.ad.networkhelpers.BluestackHelper
import com.taltator.addapptr.internal.module.Logger
import com.mngads.MNGAdsFactory
import com.mngads.MNGNativeObject
import com.mngads.listener.MNGClickListener
import com.mngads.listener.MNGNativeListener
import com.mngads.views.MAdvertiseNativeContainer

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
internal class BluestackNativeAd : NativeAd() {

    private var mngNativeObject: MNGNativeObject? = null
    private var bluestackBrandingLogo: ImageView? = null
    private var mngAdsNativeAdsFactory: MNGAdsFactory? = null

    /**
     * Returns title of loaded [MNGNativeObject]
     */
    override fun getTitle(): String? {
        return mngNativeObject?.title
    }

    /**
     * Returns body of loaded [MNGNativeObject]
     */
    override fun getDescription(): String? {
        return mngNativeObject?.body
    }

    /**
     * Returns call to action of loaded [MNGNativeObject]
     */
    override fun getCallToAction(): String? {
        return mngNativeObject?.callToAction
    }

    /**
     * @inheritDoc
     */
    override fun getIconUrl(): String? {
        //icon is displayed by Bluestack SDK in the icon view registered in attachToLayout
        return null
    }

    /**
     * @inheritDoc
     */
    override fun getImageUrl(): String? {
        //image is displayed by Bluestack SDK in the main image view registered in attachToLayout
        return null
    }

    override fun getAdvertiser(): String? {
        // Bluestack's social context text is passed on as the advertiser.
        return mngNativeObject?.socialContext
    }

    /**
     * @inheritDoc
     */
    override fun isExpired(): Boolean {
        return false
    }

    /**
     * Recycle resources
     */
    override fun unloadInternal() {
        super.unloadInternal()
        // The factory is released and cleared before the native object is destroyed; fields are
        // nulled so isReady returns false after unload.
        mngAdsNativeAdsFactory?.releaseMemory()
        mngAdsNativeAdsFactory = null
        mngNativeObject?.destroy()
        mngNativeObject = null
        bluestackBrandingLogo = null
    }

    override fun getBrandingLogo(): View? {
        return bluestackBrandingLogo
    }

    /**
     * Returns boolean which represents asset readiness for display
     */
    override fun isReady(): Boolean {
        return mngNativeObject != null
    }

    /**
     * Requests a native ad from Bluestack.
     *
     * @param activity currently presented activity
     * @param adId String which contains sdkId and placementId separated by colon
     * @return true if the ad was requested successfully
     */
    override fun loadInternal(activity: Activity, adId: String): Boolean {
        // Expected format is "sdkId:placementId"; parts after the second are ignored.
        val ids = adId.split(":".toRegex()).toTypedArray()
        if (ids.size < 2) {
            if (Logger.isLoggable(Log.WARN)) {
                Logger.w(
                    BluestackNativeAd::class.java,
                    "Not enough arguments for Bluestack config! Check your network key configuration."
                )
            }
            notifyListenerThatAdFailedToLoad("AdId does not have two required parts")
            return false
        }
        val sdkId = ids[0]
        val placementId = ids[1]
        try {
            if (!BluestackHelper.initialize(activity, sdkId)) {
                notifyListenerThatAdFailedToLoad("Failed to initialise Bluestack SDK")
                return false
            }

            // The placement reference joins both ids into a path, e.g. sdkId "123" and placementId
            // "abc" give "/123/abc".
            val bluestackPlacementReference = String.format("/%s/%s", sdkId, placementId)
            // Both listeners are set before loadNative so no callback from the request is missed.
            val mngFactory = MNGAdsFactory(activity).apply {
                setPlacementId(bluestackPlacementReference)
                setNativeListener(createMngNativeListener())
                setClickListener(createMngClickListener())
                loadNative(BluestackHelper.createMngPreference(activity, targetingInformation))
            }
            mngAdsNativeAdsFactory = mngFactory
        } catch (ex: Exception) {
            notifyListenerThatAdFailedToLoad(ex.message)
            return false
        }
        return true
    }

    /**
     * Attaches NativeAd view to main layout.
     * @param layout The Android layout which will be registered for interaction with the loaded [MNGNativeObject]
     */
    override fun attachToLayout(
        layout: ViewGroup,
        mainImageView: View?,
        iconView: View?,
        ctaView: View?
    ) {
        super.attachToLayout(layout, mainImageView, iconView, ctaView)
        // Bluestack only registers a MAdvertiseNativeContainer layout with a ViewGroup main image
        // and an ImageView icon; any other mix is logged and the ad stays unregistered.
        if (layout is MAdvertiseNativeContainer && mainImageView is ViewGroup && iconView is ImageView) {
            mngNativeObject?.registerViewForInteraction(
                layout,
                mainImageView,
                iconView,
                ctaView
            )
        } else if (Logger.isLoggable(Log.ERROR)) {
            Logger.e(
                this,
                "Failed to attach Bluestack Native Ad to layout. Passed views do not match Bluestack requirements."
            )
        }
    }

    private fun createMngNativeListener() = object : MNGNativeListener {
        override fun nativeObjectDidLoad(mngNativeObject: MNGNativeObject) {
            // The branding logo view is built from the badge bitmap once the ad arrives, so
            // getBrandingLogo returns null until then and after unload.
            bluestackBrandingLogo = ImageView(activity).apply {
                setImageBitmap(mngNativeObject.badge)
            }
            // The object is stored before listeners are notified, so isReady and the getters
            // already see it inside the loaded callback.
            this@BluestackNativeAd.mngNativeObject = mngNativeObject
            notifyListenerThatAdWasLoaded()
        }

        override fun nativeObjectDidFail(e: Exception) {
            notifyListenerThatAdFailedToLoad(e.localizedMessage)
        }
    }

    /**
     * A click also pauses for the ad first, the same order the AppLovin adapter uses.
     */
    private fun createMngClickListener() = MNGClickListener {
        notifyListenerPauseForAd()
        notifyListenerThatAdWasClicked()
    }
}
