/*
 * Stores consent data received as InAppTcData in the app's default SharedPreferences under IABTCF_
 * keys, and reads some of those values back. saveInTcAppData is the main write path. It either
 * erases every IABTCF_ entry or overwrites the stored values with the new ones. Part of the
 * gdprApplies flag comes from ConsentManager's global state. cmpInitialized and saveTcString each
 * write a single key, and a later saveInTcAppData can overwrite them. clearConsent also removes
 * the SDK ID that cmpInitialized stored.
 */
package ch.brivetro.digital.cmpsdk.internal

import android.content.Context
import android.content.SharedPreferences

import androidx.core.content.edit
import androidx.preference.PreferenceManager

import ch.brivetro.digital.cmpsdk.ConsentManager
import ch.brivetro.digital.cmpsdk.internal.model.InAppTcData
import ch.brivetro.digital.cmpsdk.internal.model.isSwitzerland

import java.util.Locale

internal class InAppDataStorage(private val context: Context) {

    /**
     * Uses the application context's default preferences, so these keys live in the app-wide
     * default store rather than in a separate file.
     */
    private val preference: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.applicationContext)

    /**
     * Matches keys by plain substring containment, not by pattern, and removes every match in one
     * edit; if nothing matches, the edit is empty.
     */
    private fun clearPreferenceKeysByRegex(regex: String) {
        val keys = preference.all.keys.filter { it.contains(regex) }
        preference.edit {
            keys.forEach {
                remove(it)
            }
        }
    }

    fun clearConsent() {
        clearPreferenceKeysByRegex("IABTCF_")
    }

    fun cmpInitialized() {
        preference.edit().putInt(KEY_CMP_SDK_ID, CMP_SDK_ID).apply()
    }

    /**
     * Returns 0 when no policy version has been stored yet.
     */
    fun getPolicyVersion(): Int {
        return preference.getInt(KEY_POLICY_VERSION, 0)
    }

    /**
     * This getter and the others below return an empty string when their key is absent.
     */
    fun getTcString(): String? {
        return preference.getString(KEY_TC_STRING, "")
    }

    fun getVendorConsents(): String? {
        return preference.getString(KEY_VENDOR_CONSENT, "")
    }

    fun getVendorsLegitimateInterest(): String? {
        return preference.getString(KEY_VENDOR_LEGITIMATE_INTERESTS, "")
    }

    fun getPurposeConsents(): String? {
        return preference.getString(KEY_PURPOSE_CONSENTS, "")
    }

    fun getPurposeLegitimateInterests(): String? {
        return preference.getString(KEY_PURPOSE_LEGITIMATE_INTERESTS, "")
    }

    fun getSpecialFeaturesOptIns(): String? {
        return preference.getString(KEY_SPECIAL_FEATURES_OPT_INS, "")
    }

    /**
     * A null input erases all consent keys and writes nothing else.
     */
    fun saveInTcAppData(inAppData: InAppTcData?) {
        if (inAppData == null) {
            clearConsent()
            return
        } else {
            // Old publisher restriction keys are removed first because only the restrictions in
            // the new data are written below; without this step, a restriction dropped from the
            // new data would stay stored.
            clearPreferenceKeysByRegex("IABTCF_PublisherRestrictions")
        }
        preference.edit {
            putInt(
                KEY_CMP_SDK_ID, inAppData.cmpId
            )
            putInt(
                KEY_CMP_SDK_VERSION, inAppData.cmpVersion
            )
            putInt(KEY_POLICY_VERSION, inAppData.tcfPolicyVersion)
            // ConsentManager's state overrides the received flag. gdpr true stores 1. gdpr false
            // with Switzerland as the applied location stores 0. Only otherwise is gdprApplies
            // used, so gdpr false, not Switzerland and gdprApplies true gives 1.
            if (ConsentManager.gdpr) {
                putInt(KEY_GDPR_APPLIES, 1)
            } else if (!ConsentManager.gdpr && ConsentManager.appliedLocation.isSwitzerland()) {
                putInt(KEY_GDPR_APPLIES, 0)
            } else {
                putInt(KEY_GDPR_APPLIES, if (inAppData.gdprApplies) 1 else 0)
            }
            putString(KEY_PUBLISHER_CC, inAppData.publisherCC)
            // Booleans are stored as the ints 1 or 0.
            putInt(KEY_PURPOSE_ONE_TREATMENT, if (inAppData.purposeOneTreatment) 1 else 0)
            putInt(KEY_USE_NON_STANDARD_STACKS, if (inAppData.useNonStandardStacks) 1 else 0)
            putString(KEY_TC_STRING, inAppData.tcString)
            // Nested objects are read with safe calls, so a missing vendor, purpose or publisher
            // yields null values for these keys.
            putString(KEY_VENDOR_CONSENT, inAppData.vendor?.consents)
            putString(KEY_VENDOR_LEGITIMATE_INTERESTS, inAppData.vendor?.legitimateInterests)
            putString(KEY_PURPOSE_CONSENTS, inAppData.purpose?.consents)
            putString(KEY_PURPOSE_LEGITIMATE_INTERESTS, inAppData.purpose?.legitimateInterests)
            putString(KEY_SPECIAL_FEATURES_OPT_INS, inAppData.specialFeatureOptins)
            putString(KEY_PUBLISHER_CONSENT, inAppData.publisher?.consents)
            putString(KEY_PUBLISHER_LEGITIMATE_INTEREST, inAppData.publisher?.legitimateInterests)
            putString(KEY_PUBLISHER_CUSTOM_PURPOSE_CONSENT, inAppData.publisher?.customPurpose?.consents)
            putString(
                KEY_PUBLISHER_CUSTOM_PURPOSE_LEGITIMATE_INTEREST,
                inAppData.publisher?.customPurpose?.legitimateInterests
            )
            // Each restriction entry gets its own key built from the map key, so key 2 gives
            // IABTCF_PublisherRestrictions2; Locale.US keeps this formatting independent of the
            // device locale.
            inAppData.publisher?.restrictions?.forEach {
                putString(String.format(Locale.US, KEY_PUBLISHER_RESTRICTIONS_FORMAT, it.key), it.value)
            }
        }
    }

    /**
     * Overwrites only the TC string and leaves every other stored field unchanged.
     */
    fun saveTcString(value: String) {
        preference.edit().putString(KEY_TC_STRING, value).apply()
    }

    companion object {
        private const val KEY_TC_STRING = "IABTCF_TCString"
        private const val KEY_POLICY_VERSION = "IABTCF_PolicyVersion"
        private const val KEY_VENDOR_CONSENT = "IABTCF_VendorConsents"
        private const val KEY_VENDOR_LEGITIMATE_INTERESTS = "IABTCF_VendorLegitimateInterests"
        private const val KEY_PURPOSE_CONSENTS = "IABTCF_PurposeConsents"
        private const val KEY_PURPOSE_LEGITIMATE_INTERESTS = "IABTCF_PurposeLegitimateInterests"
        private const val KEY_SPECIAL_FEATURES_OPT_INS = "IABTCF_SpecialFeaturesOptIns"
        private const val KEY_CMP_SDK_VERSION = "IABTCF_CmpSdkVersion"
        private const val KEY_USE_NON_STANDARD_STACKS = "IABTCF_UseNonStandardStacks"
        private const val KEY_CMP_SDK_ID = "IABTCF_CmpSdkID"
        const val KEY_GDPR_APPLIES = "IABTCF_gdprApplies"
        private const val KEY_PURPOSE_ONE_TREATMENT = "IABTCF_PurposeOneTreatment"
        private const val KEY_PUBLISHER_CC = "IABTCF_PublisherCC"
        private const val KEY_PUBLISHER_CONSENT = "IABTCF_PublisherConsent"
        private const val KEY_PUBLISHER_LEGITIMATE_INTEREST = "IABTCF_PublisherLegitimateInterests"
        private const val KEY_PUBLISHER_CUSTOM_PURPOSE_CONSENT = "IABTCF_PublisherCustomPurposesConsents"
        private const val KEY_PUBLISHER_CUSTOM_PURPOSE_LEGITIMATE_INTEREST = "IABTCF_PublisherCustomPurposesLegitimateInterests"
        private const val KEY_PUBLISHER_RESTRICTIONS_FORMAT = "IABTCF_PublisherRestrictions%s"
        /**
         * Written by cmpInitialized under the same key where saveInTcAppData later stores
         * inAppData.cmpId.
         */
        private const val CMP_SDK_ID = 359
    }
}
