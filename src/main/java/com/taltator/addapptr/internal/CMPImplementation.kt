package com.taltator.addapptr.internal

import android.app.Activity
import com.taltator.addapptr.AdNetwork
import com.taltator.addapptr.ManagedConsent
import com.taltator.addapptr.NonIABConsent
import com.taltator.addapptr.internal.module.Logger

/** Base of the CMP wrappers that [ManagedConsent] drives. */
abstract class CMPImplementation {

    interface CMPDelegate {
        fun onConsentUpdated(state: ManagedConsent.ManagedConsentState)
        fun onCMPFailedToShow(error: String)
        fun onCMPFailedToLoad(error: String)
        fun CMPNeedsUI()
    }

    var isSuccessfullyInitialized: Boolean = false
        private set

    abstract fun showIfNeeded(activity: Activity)
    abstract fun editConsent(activity: Activity)
    abstract fun reload(activity: Activity)
    abstract fun setDelegate(delegate: CMPDelegate)
    abstract fun getConsentForNetwork(network: AdNetwork): NonIABConsent

    /** True when every named class of the CMP's SDK is present. */
    protected fun checkRequiredClasses(vararg classNames: String): Boolean = classNames.all {
        try {
            Class.forName(it)
            true
        } catch (e: ClassNotFoundException) {
            Logger.e(this, "Required class $it is missing, the CMP cannot be used")
            false
        }
    }

    protected fun onSuccessfulInitialization() {
        isSuccessfullyInitialized = true
    }
}
