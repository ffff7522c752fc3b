package ch.brivetro.digital.tracking.helpers

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager

/**
 * Derives a single consent flag from the IAB TCF values a CMP stores in the default shared
 * preferences.
 */
class ConsentChecker(private val context: Context) {
    private val preference: SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(context.applicationContext)

    /**
     * Starts true and also stays true when no CMP has written a CmpSdkID, so tracking is allowed
     * until a CMP is present.
     */
    var hasConsent = true
        private set

    /**
     * Listener to track consent state changes.
     */
    var onConsentChangedListener: OnConsentChangedListener? = null

    private var canCollectGeoLocation = true

    /**
     * Listener to track state changes of a special feature opt in for geolocation data.
     */
    var onLocationTrackingAllowedListener: OnLocationTrackingAllowedListener? = null

    /**
     * Reacts only to a change of the TC string or the CMP id. Other IABTCF keys written on their
     * own do not trigger a recheck.
     */
    private val preferenceChangedListener =
        SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            if (TC_STRING == key || KEY_CMP_SDK_ID == key) {
                // Recomputes first, so the listener receives the new value and not the previous
                // one.
                checkHasConsent()
                onConsentChangedListener?.onConsentChanged(hasConsent)
                onLocationTrackingAllowedListener?.onStateChanged(canCollectGeoLocationData)
            }
        }

    init {
        // Listen to consent state changes
        preference.registerOnSharedPreferenceChangeListener(preferenceChangedListener)
        // Evaluated once at construction, so hasConsent is correct before any preference changes.
        checkHasConsent()
    }

    /**
     * Retrieve a boolean telling us if BeagleNative allows itself to collect Geolocation data.
     */
    val canCollectGeoLocationData: Boolean
        get() {
            // Defaults to allowed when there is no CMP id or no special feature string. Only an
            // explicit non-'1' at position 1 denies it.
            var result = true
            val cmpSdkId = preference.getInt(KEY_CMP_SDK_ID, -1)
            if (cmpSdkId != -1) {
                val specialFeatures =
                    preference.getString(KEY_SPECIAL_FEATURES_OPT_INS, null)
                if (specialFeatures != null) {
                    result =
                        hasConsentForId(specialFeatures, SPECIAL_FEATURE_1)
                }
            }
            return result
        }

    /**
     * Checks run in a fixed order and the first failure sets false and returns. Reaching the end
     * means consent.
     */
    private fun checkHasConsent() {
        val cmpSdkId = preference.getInt(KEY_CMP_SDK_ID, -1)
        if (cmpSdkId != -1) {
            val purposeConsents =
                preference.getString(PURPOSE_CONSENTS, null)
            val vendorConsents =
                preference.getString(VENDOR_CONSENTS, null)
            val vendorLegInt = preference.getString(
                KEY_VENDOR_LEGITIMATE_INTERESTS,
                null
            )
            val gdprApplies =
                preference.getInt(KEY_GDPR_APPLIES, 0) == 1
            val purposeOneTreatment = preference.getInt(KEY_PURPOSE_ONE_TREATMENT, 0) == 1
            val publisherCc = preference.getString(KEY_PUBLISHER_CC, null)

            // Stop checking if sdk was used and `Purpose 1` not set
            if (purposeConsents != null) {
                // A present purpose string whose first character is not '1' denies consent. An
                // empty string also fails here.
                if (!hasConsentForId(
                        purposeConsents,
                        PURPOSE_1
                    )
                ) {
                    hasConsent = false
                    return
                }
            }
            // Stop checking if sdk was used and `Tx legitimate interest` not set
            if (vendorConsents != null) {
                // Either vendor consent or vendor legitimate interest is enough. A null legitimate
                // interest string counts as no.
                if (!(hasConsentForId(vendorConsents, TX_VENDOR_ID) || hasConsentForId(
                        vendorLegInt,
                        TX_VENDOR_ID
                    ))
                ) {
                    hasConsent = false
                    return
                }
            }
            // Stop checking if sdk was used and `Goldbach legitimate interest` not set
            if (vendorConsents != null) {
                if (!(hasConsentForId(
                        vendorConsents,
                        GOLDBACH_VENDOR_ID
                    ) || hasConsentForId(vendorLegInt, GOLDBACH_VENDOR_ID))
                ) {
                    hasConsent = false
                    return
                }
            }
            // Stop checking if sdk was used and gdpr applies
            // and `Purpose 1` not consented
            if (!hasExplicitConsent(purposeConsents, PURPOSE_1) && gdprApplies) {
                hasConsent = false
                return
            }
            // Stop checking if sdk was used and gdpr does not apply
            // and `Purpose 1` not consented
            // and PurposeOneTreatment is false
            // and Publisher CC is not CH
            if (!hasExplicitConsent(purposeConsents, PURPOSE_1) && !gdprApplies
                && (!purposeOneTreatment || publisherCc != "CH")
            ) {
                hasConsent = false
                return
            }
        }
        hasConsent = true
    }

    /**
     * Tells whether or not there is any explicitly stored consent at all for
     * the specified `purpose`.
     */
    private fun hasExplicitConsent(purposeConsents: String?, purpose: Int): Boolean {
        // For example, "10" gives 2, so purposes 1 and 2 count as stored and purpose 3 does not.
        val numberOfPurposes = if (purposeConsents == null) 0 else purposeConsents.length
        return purpose in 1..numberOfPurposes
    }

    /**
     * The id is 1-based. Position id-1 must be the character '1'. For example, id 580 needs length
     * of at least 580. Null, empty, too short or non-positive input gives false.
     */
    private fun hasConsentForId(consentString: String?, id: Int): Boolean {
        if (consentString == null) return false
        var hasConsent = false
        if (consentString.isNotEmpty() && consentString.length >= id && id > 0) {
            val purposeString = consentString.toCharArray()
            hasConsent = purposeString[id - 1] == 1.toString().toCharArray()[0]
        }
        return hasConsent
    }

    interface OnConsentChangedListener {
        fun onConsentChanged(hasConsent: Boolean)
    }

    interface OnLocationTrackingAllowedListener {
        /**
         * Called with the new state of the geolocation special feature opt in.
         * @param allowed true if geolocation data may be collected
         */
        fun onStateChanged(allowed: Boolean)
    }

    companion object {
        private const val PURPOSE_CONSENTS = "IABTCF_PurposeConsents"
        private const val VENDOR_CONSENTS = "IABTCF_VendorConsents"
        private const val TC_STRING = "IABTCF_TCString"
        private const val KEY_CMP_SDK_ID = "IABTCF_CmpSdkID"
        private const val KEY_VENDOR_LEGITIMATE_INTERESTS = "IABTCF_VendorLegitimateInterests"
        private const val KEY_GDPR_APPLIES = "IABTCF_gdprApplies"
        private const val KEY_PURPOSE_ONE_TREATMENT = "IABTCF_PurposeOneTreatment"
        private const val KEY_PUBLISHER_CC = "IABTCF_PublisherCC"
        private const val PURPOSE_1 = 1
        private const val GOLDBACH_VENDOR_ID = 580
        private const val TX_VENDOR_ID = 828
        private const val KEY_SPECIAL_FEATURES_OPT_INS = "IABTCF_SpecialFeaturesOptIns"

        /**
         * Special feature opt in used for geolocation data.
         */
        private const val SPECIAL_FEATURE_1 = 1
    }
}
