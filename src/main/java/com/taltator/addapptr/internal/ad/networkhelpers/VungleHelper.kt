package com.taltator.addapptr.internal.ad.networkhelpers

import android.app.Activity
import androidx.annotation.RestrictTo
import com.vungle.warren.InitCallback
import com.vungle.warren.Vungle
import com.vungle.warren.error.VungleException

/** Vungle keys ("appId:placementId") and the SDK start that a request waits for. */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
internal object VungleHelper {

    interface LoadListener {
        fun onSucceeded(placementId: String?)
        fun onFailed(reason: String)
    }

    private var appIdInUse: String? = null

    /** Starts the SDK when needed, then hands the key's placement id to the listener. */
    fun makeRequest(activity: Activity, adId: String, listener: LoadListener): Boolean {
        val parts = adId.split(":")
        if (parts.size < 2) {
            listener.onFailed("AdId does not have two required parts")
            return false
        }
        val appId = parts[0]
        val placementId = parts[1]
        if (appIdInUse != null && appIdInUse != appId) {
            listener.onFailed("Vungle already initialized with a different appId")
            return false
        }
        if (Vungle.isInitialized()) {
            listener.onSucceeded(placementId)
            return true
        }
        appIdInUse = appId
        Vungle.init(appId, activity.applicationContext, object : InitCallback {
            override fun onSuccess() = listener.onSucceeded(placementId)
            override fun onError(exception: VungleException) = listener.onFailed(exception.localizedMessage ?: "Vungle init failed")
            override fun onAutoCacheAdAvailable(placementId: String) = Unit
        })
        return true
    }
}
