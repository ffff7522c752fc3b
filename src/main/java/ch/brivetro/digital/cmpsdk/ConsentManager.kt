/*
 * Holds consent-management state for the whole process in one singleton object and exposes it
 * through static methods callable from Java. initialize must run first, because almost every other
 * member calls checkSdkInitialized and throws IllegalStateException until the flag is set. User
 * choices (accept all, reject all, saveChoice) go to the Gvl, which yields a consent string. That
 * string passes through saveConsentString into Consent, then to the caller's callback, and finally
 * triggers a post of the consent. Queries read back from InAppDataStorage or, for custom vendor
 * ids, from CustomVendorsHelper, while the optional config map filters the listed purposes,
 * features and vendors.
 */
package ch.brivetro.digital.cmpsdk

import android.annotation.SuppressLint
import android.content.Context
import androidx.annotation.MainThread
import ch.brivetro.digital.cmpsdk.internal.AsyncManager
import ch.brivetro.digital.cmpsdk.internal.Consent
import ch.brivetro.digital.cmpsdk.internal.ConsentItemType
import ch.brivetro.digital.cmpsdk.internal.Gvl
import ch.brivetro.digital.cmpsdk.internal.InAppDataStorage
import ch.brivetro.digital.cmpsdk.internal.config.ConfigLoader
import ch.brivetro.digital.cmpsdk.internal.customvendors.CustomVendorsHelper
import ch.brivetro.digital.cmpsdk.internal.helpers.PostConsentHelper
import ch.brivetro.digital.cmpsdk.internal.location.ConsentLocationProvider
import ch.brivetro.digital.cmpsdk.internal.model.ConsentLocation
import ch.brivetro.digital.cmpsdk.internal.model.Feature
import ch.brivetro.digital.cmpsdk.internal.model.Purpose
import ch.brivetro.digital.cmpsdk.internal.model.Vendor
import ch.brivetro.digital.cmpsdk.internal.filterByConfig
import ch.brivetro.digital.cmpsdk.internal.gdpr
import ch.brivetro.digital.cmpsdk.internal.getLatsUpdated
import ch.brivetro.digital.cmpsdk.internal.hasConsentForId
import ch.brivetro.digital.cmpsdk.internal.intIds
import ch.brivetro.digital.cmpsdk.internal.showRejectAll
import timber.log.Timber
import java.util.Date

/**
 * Only the application context is ever stored here, taken in initialize, so the object does not
 * hold on to an Activity.
 */
@SuppressLint("StaticFieldLeak")
object ConsentManager {
    const val USE_PRECISE_GEOLOCATION_DATA_SPECIAL_FEATURE = 1

    /**
     * Like the other lateinit fields, this is assigned in initialize, and reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var gvl: Gvl

    @JvmStatic
    var clientRef: String? = null

    @JvmStatic
    lateinit var context: Context
        private set

    @JvmStatic
    internal lateinit var locationProvider: ConsentLocationProvider
        private set

    /**
     * Evaluates to false when no config has been applied, because config stays null until
     * updateConfig or downloadConfig sets it.
     */
    @JvmStatic
    val gdpr: Boolean
        get() {
            checkSdkInitialized()
            return config?.gdpr() ?: false
        }

    @JvmStatic
    val rejectAllButton: Boolean
        get() {
            checkSdkInitialized()
            return config?.showRejectAll() ?: false
        }

    private lateinit var inAppDataStorage: InAppDataStorage

    private lateinit var consent: Consent

    /**
     * GDPR consent string calculated by CMP SDK.
     */
    @JvmStatic
    val consentString: String?
        get() {
            checkSdkInitialized()
            return consent.consentString
        }

    private lateinit var customVendorsHelper: CustomVendorsHelper

    /**
     * Replaced as a whole by updateConfig, and a null value means the default state with no
     * filtering. The list methods and gdpr/rejectAllButton read it.
     */
    private var config: Map<String, Any>? = null

    @JvmStatic
    var isSdkInitialized = false
        private set

    private lateinit var postConsentHelper: PostConsentHelper

    /**
     * Called at the start of nearly every public member, so use before initialize fails fast with
     * the message below.
     */
    private fun checkSdkInitialized() {
        check(isSdkInitialized) {
            "CMP SDK must be initialized in order to use that. Please call ConsentManager.initialize() first"
        }
    }

    @JvmStatic
    fun acceptAll(callback: (String?) -> Unit) {
        checkSdkInitialized()
        customVendorsHelper.acceptAll()
        // Custom vendors are marked first, locally, and the GVL then produces the string that is
        // stored and handed to callback.
        gvl.acceptAll { saveConsentString(it, callback) }
    }

    @JvmStatic
    fun changeLanguage(language: String, callback: () -> Unit) {
        checkSdkInitialized()
        gvl.changeLanguage(language, callback)
    }

    /**
     * Retrieves config by url, applies it to the SDK and passes it to [callback].
     */
    @JvmStatic
    fun downloadConfig(url: String, callback: (Map<String, Any>?, Throwable?) -> Unit) {
        checkSdkInitialized()
        // The config is applied through updateConfig before callback runs, so the caller sees it
        // already in effect. The throwable is passed through unchanged even when config is null.
        ConfigLoader().downloadConfig(url) { config, throwable ->
            updateConfig(config) { callback(config, throwable) }
        }
    }

    /**
     * Lists available Features in the current GVL file.
     */
    @JvmStatic
    fun features(): List<Feature> {
        checkSdkInitialized()
        // Each list method follows the same pattern: it keeps only values of the expected model
        // type and then narrows them by the current config for that item type.
        return gvl.featuresMap.values
            .filterIsInstance<Feature>()
            .filterByConfig(config, ConsentItemType.FEATURES) as List<Feature>
    }

    @JvmStatic
    val appliedLocation: ConsentLocation?
        get() {
            checkSdkInitialized()
            return locationProvider.location
        }

    /**
     * Returns the GVL last time updated date.
     */
    @JvmStatic
    fun getLastUpdated(callback: (Date?) -> Unit) {
        // Passes the current consentString, which may be null, on to the getLatsUpdated extension.
        gvl.getLatsUpdated(consentString, callback)
    }

    @JvmStatic
    fun hasPurposeConsent(purposeId: Int): Boolean {
        checkSdkInitialized()
        return inAppDataStorage.getPurposeConsents().hasConsentForId(purposeId)
    }

    @JvmStatic
    fun hasPurposeLegitimateInterest(purposeId: Int): Boolean {
        checkSdkInitialized()
        return inAppDataStorage.getPurposeLegitimateInterests().hasConsentForId(purposeId)
    }

    @JvmStatic
    fun hasSpecialFeatureConsent(featureId: Int): Boolean {
        checkSdkInitialized()
        return inAppDataStorage.getSpecialFeaturesOptIns().hasConsentForId(featureId)
    }

    @JvmStatic
    fun hasVendorConsent(vendorId: Int): Boolean {
        checkSdkInitialized()
        // Custom vendor ids are answered by CustomVendorsHelper. Any other id is looked up in the
        // stored vendor consents.
        if (customVendorsHelper.isCustomVendorId(vendorId))
            return customVendorsHelper.hasCustomVendorConsent(vendorId)
        return inAppDataStorage.getVendorConsents().hasConsentForId(vendorId)
    }

    @JvmStatic
    fun hasVendorLegitimateInterest(vendorId: Int): Boolean {
        checkSdkInitialized()
        // Follows the same split as hasVendorConsent, but against the legitimate-interest sets.
        if (customVendorsHelper.isCustomVendorId(vendorId))
            return customVendorsHelper.hasCustomVendorLegitimateInterest(vendorId)
        return inAppDataStorage.getVendorsLegitimateInterest().hasConsentForId(vendorId)
    }

    /**
     * Must be called for SDK initialization. It will define the entry point for every future work.
     * [callback] invoked after both GVL and Location are ready.
     */
    @JvmStatic
    @MainThread
    fun initialize(context: Context, gvlUrl: String, callback: () -> Unit) {
        // Every helper receives the application context, so the stored context outlives any
        // Activity passed in.
        this.context = context.applicationContext
        this.postConsentHelper = PostConsentHelper(context.applicationContext)
        this.customVendorsHelper = CustomVendorsHelper(context.applicationContext)
        locationProvider = ConsentLocationProvider(context.applicationContext)
        gvl = Gvl(context.applicationContext, AsyncManager)

        inAppDataStorage = InAppDataStorage(context.applicationContext)
        // TC data coming back from the GVL is written to in-app storage, which the has* queries
        // read later.
        gvl.onInAppTcDataRetrieved = { inAppDataStorage.saveInTcAppData(it) }

        consent = Consent(inAppDataStorage)

        // Calls back when GVL and Location loaded.
        var count = 0
        gvl.setupGvl(gvlUrl, "file:///android_res/raw/cmpsdk_index.html") {
            val gvlPolicyVersion = gvl.tcfPolicyVersion
            val inAppPolicyVersion = inAppDataStorage.getPolicyVersion()

            // Stored choices are wiped when the policy version changes. For example, a stored
            // non-empty TC string with stored version 2 and a GVL version of 4 calls reset. A null
            // GVL version or an empty stored string keeps the choices.
            if (inAppDataStorage.getTcString().isNullOrEmpty().not()
                && gvlPolicyVersion != null
                && gvlPolicyVersion != inAppPolicyVersion
            ) {
                // reset calls checkSdkInitialized, so this relies on isSdkInitialized having been
                // set before the GVL callback runs.
                reset()
            }

            count += 1
            Timber.d("GVL is ready")
            if (count == 2) {
                // Both location and GVL ready
                callback()
            }
        }
        locationProvider.updateLocation {
            count += 1
            Timber.d("Location callback done")
            if (count == 2) {
                // Both GVL and location ready
                callback()
            }
        }

        // Set synchronously at the end of initialize, before either readiness callback has
        // necessarily fired. Members that use gvl may therefore run before the GVL is loaded.
        isSdkInitialized = true
        inAppDataStorage.cmpInitialized()
        // Called without the true flag that saveConsentString passes after a new consent string is
        // saved.
        postConsentHelper.postConsent()
    }

    /**
     * Lists available Purposes in the current GVL file
     */
    @JvmStatic
    fun purposes(): List<Purpose> {
        checkSdkInitialized()
        return gvl.purposesMap.values
            .filterIsInstance<Purpose>()
            .filterByConfig(config, ConsentItemType.PURPOSES) as List<Purpose>
    }

    @JvmStatic
    fun rejectAll(callback: (String?) -> Unit) {
        checkSdkInitialized()
        // Mirrors acceptAll, clearing custom vendors locally before the GVL builds the rejecting
        // consent string.
        customVendorsHelper.rejectAll()
        gvl.rejectAll { saveConsentString(it, callback) }
    }

    /**
     * Removes all the consent choices from the storage.
     */
    @JvmStatic
    fun reset() {
        checkSdkInitialized()
        // Passing null with no callback clears the stored consent string. A post still follows,
        // from saveConsentString.
        customVendorsHelper.reset()
        saveConsentString(null)
    }

    /**
     * Propagates these chosen values to GVL script and returns a ready consent string.
     */
    @JvmStatic
    fun saveChoice(
        purposes: List<Int>,
        legitimateInterestPurposes: List<Int>,
        specialFeatures: List<Int>,
        vendors: List<Int>,
        vendorLegitimateInterests: List<Int>,
        callback: (String?) -> Unit
    ) {
        checkSdkInitialized()

        //getting configuration settings from the client
        val (vendorsForSaving, customVendorsOnly) = customVendorsHelper.splitVendors(vendors)
        // Each splitVendors result is a pair: the first list goes to the GVL, and the second holds
        // ids kept only as custom vendors.
        val (vendorsLegitimateInterests, customVendorsLegitimateInterests) = customVendorsHelper.splitVendors(vendorLegitimateInterests)

        //store custom vendors consents to prefs
        customVendorsHelper.enabledCustomVendors = customVendorsOnly.toSet()
        // Custom vendor sets are replaced, not merged, so ids omitted from this call lose their
        // consent. Duplicates collapse into the set.
        customVendorsHelper.legitimateInterestCustomVendors = customVendorsLegitimateInterests.toSet()

        gvl.saveChoices(
            purposes,
            legitimateInterestPurposes,
            specialFeatures,
            vendorsForSaving,
            vendorsLegitimateInterests
        ) {
            saveConsentString(it, callback)
        }
    }

    /**
     * The callback gets the string passed in, not a value re-read from Consent, and it runs only
     * after updateConsentString reports completion.
     */
    private fun saveConsentString(consentString: String?, callback: ((String?) -> Unit)? = null) {
        consent.updateConsentString(consentString) {
            // Consent string updated already so run the callback
            callback?.invoke(consentString)
            // Runs after the caller's callback, on every save, including reset.
            postConsentHelper.postConsent(true)
        }
    }

    @JvmStatic
    fun specialFeatures(): List<Feature> {
        checkSdkInitialized()
        // Follows the same type-and-config filtering as features and purposes, applied to the
        // special features map.
        return gvl.specialFeaturesMap.values
            .filterIsInstance<Feature>()
            .filterByConfig(config, ConsentItemType.SPECIAL_FEATURES) as List<Feature>
    }

    @JvmStatic
    fun specialPurposes(): List<Purpose> {
        checkSdkInitialized()
        // Follows the same filtering, applied to the special purposes map.
        return gvl.specialPurposesMap.values
            .filterIsInstance<Purpose>()
            .filterByConfig(config, ConsentItemType.SPECIAL_PURPOSES) as List<Purpose>
    }

    /**
     * Applies clientConfig to the SDK. If [newConfig] is null - reset the config to the default state.
     * Also removes inappropriate vendors from the current consent string.
     */
    @JvmStatic
    fun updateConfig(newConfig: Map<String, Any>?, callback: (() -> Unit)? = null) {
        checkSdkInitialized()
        // Assigned before the helper finishes, so list methods called meanwhile already use the
        // new config.
        config = newConfig
        customVendorsHelper.updateConfig(newConfig) {
            val configVendors = getConfig()
                ?.intIds(ConsentItemType.VENDORS)
                ?: emptyList()
            val customVendors = customVendorsHelper.customVendors
            // Narrowing is skipped only when the config names no vendors and there are no custom
            // vendors. Otherwise the GVL is narrowed to configVendors, which may be an empty list,
            // with a no-op callback if none was given.
            if (configVendors.isEmpty() && customVendors.isEmpty()) {
                callback?.invoke()
            } else {
                gvl.narrowVendors(configVendors, callback ?: {})
            }
        }
    }

    /**
     * Lists available Vendors in the current GVL file
     */
    @JvmStatic
    fun vendors(): List<Vendor> {
        checkSdkInitialized()
        // Copied into a mutable list so that custom vendors can be appended after the
        // config-filtered GVL vendors.
        val gvlVendors = (gvl.vendorsMap.values
            .filterIsInstance<Vendor>()
            .filterByConfig(config, ConsentItemType.VENDORS) as List<Vendor>)
            .toMutableList()
        // Custom vendors are added unfiltered, so config filtering applies only to GVL vendors.
        gvlVendors.addAll(customVendorsHelper.customVendors)
        return gvlVendors
    }

    /**
     * Returns the live reference last set by updateConfig, or null before any config has been
     * applied.
     */
    fun getConfig(): Map<String, Any>? {
        return config
    }
}
