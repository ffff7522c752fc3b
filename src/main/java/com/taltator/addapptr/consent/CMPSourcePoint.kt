/*
 * Adapts a consent-management library to the CMPImplementation contract and answers per-network
 * consent from stored partner data. Construction checks that the library classes exist, then
 * reports success, reads the stored additional-partner list and asks the library to load its
 * message. Library callbacks arrive on LocalClient, which caches the ready view and either shows
 * it or asks the delegate for UI. When consent is ready, it turns GDPR grants into a
 * ManagedConsentState. The shared tryingToShowCMP flag decides whether an error counts as a
 * failure to show or to load.
 */
package com.taltator.addapptr.consent

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import com.taltator.addapptr.AdNetwork
import com.taltator.addapptr.ManagedConsent
import com.taltator.addapptr.NonIABConsent
import com.taltator.addapptr.internal.CMPImplementation
import com.taltator.addapptr.internal.module.Logger
import com.sourcepoint.cmplibrary.NativeMessageController
import com.sourcepoint.cmplibrary.SpClient
import com.sourcepoint.cmplibrary.SpConsentLib
import com.sourcepoint.cmplibrary.core.nativemessage.MessageStructure
import com.sourcepoint.cmplibrary.creation.config
import com.sourcepoint.cmplibrary.creation.delegate.spConsentLibLazy
import com.sourcepoint.cmplibrary.exception.CampaignType
import com.sourcepoint.cmplibrary.model.ConsentAction
import com.sourcepoint.cmplibrary.model.PMTab
import com.sourcepoint.cmplibrary.model.exposed.GDPRPurposeGrants
import com.sourcepoint.cmplibrary.model.exposed.SPConsents
import com.sourcepoint.cmplibrary.model.exposed.SpConfig
import org.json.JSONObject

@Suppress("unused")
class CMPSourcePoint(
    activity: Activity,
    accountId: Int,
    propertyId: Int,
    propertyName: String,
    private val pmId: String
) : CMPImplementation() {
    private val cmpConfig: SpConfig = config { cmpConfigBlock(accountId, propertyId, propertyName) }
    /**
     * The library instance is only built on the first read of spConsentLib, which is the
     * loadMessage call in init; LocalClient receives all of its callbacks.
     */
    private val spConsentLibDelegate = spConsentLibLazy {
        spConsentLibInit(activity, LocalClient())
    }
    private val spConsentLib: SpConsentLib
        get() = spConsentLibDelegate.value

    /**
     * Null means no stored string was found, and readConsentForProviderId then reports WITHHELD
     * for every provider.
     */
    private var enabledAdditionalPartners: List<String>? = null
    private val hostActivity: Activity = activity

    companion object {
        private const val MORE_PARTNERS_STRING_KEY = "IABTCF_AddtlConsent"
    }

    private var delegate: CMPDelegate? = null
    /**
     * Set when a show or edit is requested and cleared in onUIFinished; onError and onUIReady
     * branch on it.
     */
    private var tryingToShowCMP = false
    /**
     * showIfNeeded does nothing until onUIReady has stored a view here.
     */
    private var cmpUI: View? = null

    init {
        // Setup runs only when all three classes are present; otherwise spConsentLib is never
        // touched and no message is loaded.
        if (checkRequiredClasses(
                "com.sourcepoint.cmplibrary.SpClient",
                "com.sourcepoint.cmplibrary.NativeMessageController",
                "com.sourcepoint.cmplibrary.model.exposed.SpConfig"
            )
        ) {
            onSuccessfulInitialization()
            updateMorePartnersData(activity)
            spConsentLib.loadMessage()
        }
    }

    private fun updateMorePartnersData(activity: Activity) {
        // Reads the app's default shared preferences file, named after the package with the
        // "_preferences" suffix.
        val sharedPrefs =
            activity.getSharedPreferences(activity.packageName + "_preferences", Context.MODE_PRIVATE)
        var AdditionalPartnersString = sharedPrefs.getString(MORE_PARTNERS_STRING_KEY, null)
        // Reset first so that a value removed since the last read also clears the old list.
        enabledAdditionalPartners = null
        if (AdditionalPartnersString != null) {
            // The greedy match drops everything up to the last tilde. For example, "1~89.1301"
            // becomes "89.1301", which splits into ["89", "1301"].
            AdditionalPartnersString = AdditionalPartnersString.replaceFirst(".*~".toRegex(), "")
            enabledAdditionalPartners = AdditionalPartnersString.split("\\.".toRegex())
        } else {
            if (Logger.isLoggable(Log.VERBOSE)) {
                Logger.v(this@CMPSourcePoint, "No more partners string found")
            }
        }
    }

    override fun showIfNeeded(activity: Activity) {
        cmpUI?.let {
            tryingToShowCMP = true
            spConsentLib.showView(it)
        }
    }

    override fun editConsent(activity: Activity) {
        // The flag is set before loading the privacy manager, so onUIReady shows the resulting
        // view at once and any error is reported as a failure to show.
        tryingToShowCMP = true
        spConsentLib.loadPrivacyManager(pmId, PMTab.DEFAULT, CampaignType.GDPR)
    }

    override fun reload(activity: Activity) {
    }

    override fun setDelegate(delegate: CMPDelegate) {
        this.delegate = delegate
    }

    /**
     * Each mapped network is looked up by a fixed provider id in the partner list; any other
     * network is logged and treated as WITHHELD.
     */
    override fun getConsentForNetwork(network: AdNetwork): NonIABConsent {
        return when (network) {
            AdNetwork.APPLOVIN, AdNetwork.APPLOVINMAX -> readConsentForProviderId(1301)
            AdNetwork.FACEBOOK -> readConsentForProviderId(89)
            AdNetwork.PUBNATIVE -> readConsentForProviderId(2977)
            AdNetwork.IRONSOURCE -> readConsentForProviderId(2878)
            AdNetwork.UNITY -> readConsentForProviderId(3234)
            AdNetwork.VUNGLE2 -> readConsentForProviderId(2707)
            else -> {
                if (Logger.isLoggable(Log.WARN)) {
                    Logger.w(
                        this,
                        "No mapping for network " + network + " available, treating consent as withheld"
                    )
                }
                NonIABConsent.WITHHELD
            }
        }
    }

    private fun readConsentForProviderId(providerId: Int): NonIABConsent {
        val enabledPartners = enabledAdditionalPartners
        val result: NonIABConsent
        if (enabledPartners != null) {
            // Matching compares strings, so provider 89 must appear as the token "89" exactly.
            result = if (enabledPartners.contains(providerId.toString()))
                NonIABConsent.OBTAINED
            else
                NonIABConsent.WITHHELD
        } else {
            if (Logger.isLoggable(Log.WARN)) {
                Logger.w(this@CMPSourcePoint, "Enabled additional partners list is not available")
            }
            result = NonIABConsent.WITHHELD
        }
        return result
    }

    inner class LocalClient : SpClient {
        override fun onAction(view: View, consentAction: ConsentAction): ConsentAction {
            return consentAction
        }

        override fun onConsentReady(consent: SPConsents) {
            // Partners are reread first because the newly saved consent may have changed the
            // stored string.
            updateMorePartnersData(hostActivity)
            val gdprGrants =
                consent.gdpr?.consent?.grants ?: run {
                    delegate?.onConsentUpdated(ManagedConsent.ManagedConsentState.UNKNOWN)
                    return
                }

            val grantedPurposeIds: Map<String, GDPRPurposeGrants> =
                gdprGrants.filter { it.value.granted }

            val rejectedPurposeIds: Map<String, GDPRPurposeGrants> =
                gdprGrants.filter { !it.value.granted }

            delegate?.let { delegate ->
                val consentStatus = when {
                    // With grants {a: granted, b: not granted}, both maps are non-empty, giving
                    // CUSTOM. Only granted grants give OBTAINED, only rejected ones give WITHHELD,
                    // and an empty map gives UNKNOWN.
                    grantedPurposeIds.isNotEmpty() && rejectedPurposeIds.isNotEmpty() -> ManagedConsent.ManagedConsentState.CUSTOM
                    grantedPurposeIds.isNotEmpty() -> ManagedConsent.ManagedConsentState.OBTAINED
                    rejectedPurposeIds.isNotEmpty() -> ManagedConsent.ManagedConsentState.WITHHELD
                    else -> ManagedConsent.ManagedConsentState.UNKNOWN
                }
                delegate.onConsentUpdated(consentStatus)
            }
        }

        override fun onError(error: Throwable) {
            // The same error is routed to one of two delegate callbacks depending on whether a
            // show was in progress.
            if (tryingToShowCMP) {
                delegate?.onCMPFailedToShow(error.toString())
            } else {
                delegate?.onCMPFailedToLoad(error.toString())
            }
        }

        override fun onMessageReady(message: JSONObject) {
        }

        override fun onNativeMessageReady(
            message: MessageStructure,
            messageController: NativeMessageController
        ) {
        }

        override fun onNoIntentActivitiesFound(url: String) {
        }

        override fun onSpFinished(sPConsents: SPConsents) {
        }

        override fun onUIFinished(view: View) {
            // Clearing the flag means later errors count as load failures; cmpUI still keeps the
            // view for a later showIfNeeded.
            tryingToShowCMP = false
            spConsentLib.removeView(view)
        }

        override fun onUIReady(view: View) {
            // The view is cached before branching so showIfNeeded can show it later when the
            // delegate asks for UI.
            cmpUI = view
            if (tryingToShowCMP) {
                spConsentLib.showView(view)
            } else {
                delegate?.CMPNeedsUI()
            }
        }
    }
}
