package com.taltator.addapptr.internal

import android.content.Context
import androidx.preference.PreferenceManager
import com.taltator.addapptr.AdNetwork
import com.taltator.addapptr.ManagedConsent
import com.taltator.addapptr.NonIABConsent

internal object ConsentImplementation {
    enum class ConsentStringVersion { UNKNOWN, CONSENT_VERSION_1, CONSENT_VERSION_2 }
}

/**
 * The user's consent as the networks need it: GDPR applies and the TCF string (IAB keys in the
 * default preferences, written by the app's CMP), and per-network consent from a managed CMP.
 */
internal object ConsentHelper {
    private var context: Context? = null
    var managedConsent: ManagedConsent? = null

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    private val preferences get() = context?.let { PreferenceManager.getDefaultSharedPreferences(it) }

    @get:JvmName("consentRequired")
    val isConsentRequired: Boolean
        get() = runCatching { preferences?.getInt("IABTCF_gdprApplies", 0) == 1 }.getOrDefault(false)

    fun isConsentRequired(): Boolean = isConsentRequired

    fun getConsentString(): String? = preferences?.getString("IABTCF_TCString", null)

    @get:JvmName("consentStringVersionValue")
    val consentStringVersion: ConsentImplementation.ConsentStringVersion
        get() = if (getConsentString().isNullOrEmpty()) {
            ConsentImplementation.ConsentStringVersion.UNKNOWN
        } else {
            ConsentImplementation.ConsentStringVersion.CONSENT_VERSION_2
        }

    fun getConsentStringVersion(): ConsentImplementation.ConsentStringVersion = consentStringVersion

    fun getConsentForNetwork(network: AdNetwork): NonIABConsent =
        managedConsent?.cmp?.getConsentForNetwork(network)
            ?: if (isConsentRequired) NonIABConsent.WITHHELD else NonIABConsent.OBTAINED
}
