package com.taltator.addapptr

import android.app.Activity
import com.taltator.addapptr.internal.CMPImplementation

/**
 * Consent managed through a CMP (for example CMPSourcePoint): AATKit asks it for each network's
 * consent, and the delegate hears of changes.
 */
class ManagedConsent(
    internal val cmp: CMPImplementation,
    private val delegate: ManagedConsentDelegate?,
) : CMPImplementation.CMPDelegate {

    enum class ManagedConsentState { UNKNOWN, CUSTOM, OBTAINED, WITHHELD }

    interface ManagedConsentDelegate {
        fun managedConsentNeedsUserInterface(managedConsent: ManagedConsent)
        fun managedConsentCMPFinished(state: ManagedConsentState)
        fun managedConsentCMPFailedToLoad(managedConsent: ManagedConsent, error: String)
        fun managedConsentCMPFailedToShow(managedConsent: ManagedConsent, error: String)
    }

    init {
        cmp.setDelegate(this)
    }

    fun showIfNeeded(activity: Activity) = cmp.showIfNeeded(activity)

    fun editConsent(activity: Activity) = cmp.editConsent(activity)

    fun reload(activity: Activity) = cmp.reload(activity)

    override fun onConsentUpdated(state: ManagedConsentState) {
        delegate?.managedConsentCMPFinished(state)
    }

    override fun onCMPFailedToShow(error: String) {
        delegate?.managedConsentCMPFailedToShow(this, error)
    }

    override fun onCMPFailedToLoad(error: String) {
        delegate?.managedConsentCMPFailedToLoad(this, error)
    }

    override fun CMPNeedsUI() {
        delegate?.managedConsentNeedsUserInterface(this)
    }
}
