/*
 * Builds the consent-selection screen's purpose, special-feature and vendor rows and turns the
 * user's toggle choices into a saved consent decision. attachView fills the purposes and vendors
 * fields and hands the same row objects to the view, so it must run before saveAndExitPressed,
 * which reads their toggle states back. Each toggle state is 0 for off, 1 for legitimate interest
 * and 2 for consent. Info taps show a dialog, and for vendors with a storage-disclosure URL they
 * start an HTTP fetch whose results reach the view on the main thread.
 */
package ch.brivetro.digital.cmpsdk.internal.ui.presenters

import ch.brivetro.digital.cmpsdk.ConsentManager
import ch.brivetro.digital.cmpsdk.R
import ch.brivetro.digital.cmpsdk.internal.AndroidResourceProvider
import ch.brivetro.digital.cmpsdk.internal.AsyncManager
import ch.brivetro.digital.cmpsdk.internal.shouldRemoveLegInterest
import ch.brivetro.digital.cmpsdk.internal.location.ConsentLocationProvider
import ch.brivetro.digital.cmpsdk.internal.model.ConsentItem
import ch.brivetro.digital.cmpsdk.internal.model.CustomVendor
import ch.brivetro.digital.cmpsdk.internal.model.Disclosures
import ch.brivetro.digital.cmpsdk.internal.model.Feature
import ch.brivetro.digital.cmpsdk.internal.model.Purpose
import ch.brivetro.digital.cmpsdk.internal.model.PurposeOrFeature
import ch.brivetro.digital.cmpsdk.internal.model.Vendor
import ch.brivetro.digital.cmpsdk.internal.ui.model.ConsentVhModel
import ch.brivetro.digital.cmpsdk.internal.ui.model.ToggleVhModel
import ch.brivetro.digital.cmpsdk.internal.ui.model.VendorInfoModel
import ch.brivetro.digital.cmpsdk.internal.ui.providers.DisclosureProvider
import ch.brivetro.digital.cmpsdk.internal.ui.views.IConsentSelectionView

import com.google.gson.Gson

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

internal class ConsentSelectionPresenter(
    private val consentManager: ConsentManager,
    private val disclosureProvider: DisclosureProvider,
    private val androidResourceProvider: AndroidResourceProvider
) : BasePresenter<IConsentSelectionView>() {

    /**
     * Holds purpose rows followed by special-feature rows, in the order attachView builds them.
     */
    private val purposes: MutableList<ConsentVhModel> = mutableListOf()
    private val vendors: MutableList<ConsentVhModel> = mutableListOf()

    private val locationProvider: ConsentLocationProvider
        get() = consentManager.locationProvider

    override fun attachView(view: IConsentSelectionView?) {
        super.attachView(view)

        val defaultButtons = listOf(R.string.CMP_SDK_Off, R.string.CMP_SDK_LegitimateInterest, R.string.CMP_SDK_Consent)
        val specialFeatureButtons = listOf(R.string.CMP_SDK_Off, R.string.CMP_SDK_Consent)

        // Purposes and special features are each sorted by id, and special features are appended
        // after all purposes.
        val purposes = consentManager.purposes().sortedBy { it.id }.map { purpose ->
            createConsentVhModel(purpose, defaultButtons)
        }.toMutableList()

        val specialFeatures = consentManager.specialFeatures().sortedBy { it.id }.map { specialFeature ->
            createConsentVhModel(specialFeature, specialFeatureButtons)
        }

        purposes.addAll(specialFeatures)
        // The field is cleared first so a repeated attachView replaces the rows instead of
        // duplicating them.
        this.purposes.clear()
        this.purposes.addAll(purposes)
        view?.showPurposes(purposes)

        val vendors = getVendorsListForDisplay()

        view?.showVendors(vendors)
        this.vendors.clear()
        this.vendors.addAll(vendors)
    }

    fun onInfoClicked(item: ConsentVhModel) {
        val consentItem = item.consentItem
        if (consentItem is PurposeOrFeature) {
            // The newline is always added, so a purpose with neither text still yields a
            // one-character message.
            val message = (consentItem.description ?: "") + "\n" + (consentItem.descriptionLegal ?: "")
            view?.showPurposeInfoDialog(consentItem.name ?: "", message)
        } else if (consentItem is Vendor) {
            val purposesString = disclosureProvider.getPurposesString(consentItem)
            val vendorInfoModel = VendorInfoModel(consentItem.name ?: "", purposesString, consentItem.policyUrl)
            view?.showVendorInfoDialog(vendorInfoModel)

            // The vendor dialog is shown first, and the storage disclosure is added later by an
            // asynchronous fetch.
            if (!consentItem.deviceStorageDisclosureUrl.isNullOrEmpty()) {
                loadVendorDetailedDisclosure(consentItem.deviceStorageDisclosureUrl)
            }
        }
    }

    fun saveAndExitPressed() {
        // Only Purpose rows count here; special-feature rows in the same list are picked out
        // separately below.
        val purposeConsents = purposes.filterIsInstance<ConsentVhModel>().filter { it.consentItem is Purpose }
        // State 2 marks consent and state 1 marks legitimate interest; a row with a null toggle
        // model falls into neither list.
        val allowedPurposes = purposeConsents.filter { it.toggleModel?.toggleState == 2 }.map { (it.consentItem as ConsentItem).id }
        val legPurposes = purposeConsents.filter { it.toggleModel?.toggleState == 1 }.map { (it.consentItem as ConsentItem).id }

        val specialFeatureConsents = purposes.filterIsInstance<ConsentVhModel>().filter { it.consentItem is Feature }
        val allowedSpecialFeatures = specialFeatureConsents.filter { it.toggleModel?.toggleState == 2 }.map { (it.consentItem as ConsentItem).id }

        val vendorConsents = vendors.filterIsInstance<ConsentVhModel>().filter { it.consentItem is Vendor }
        val allowedVendors = vendorConsents.filter { it.toggleModel?.toggleState == 2 }.map { (it.consentItem as ConsentItem).id }
        val legVendors = vendorConsents.filter { it.toggleModel?.toggleState == 1 }.map { (it.consentItem as ConsentItem).id }

        // The view is closed only through the callback passed to saveChoice.
        consentManager.saveChoice(allowedPurposes, legPurposes, allowedSpecialFeatures, allowedVendors, legVendors, { view?.close() })
    }

    private fun createConsentVhModel(purposeOrFeature: PurposeOrFeature, buttonsResIds: List<Int>): ConsentVhModel {
        // For example, a Purpose with id 3 named "Ads" gets the title "P(3): Ads", and a Feature
        // with id 1 gets "SF(1): ...".
        val markerPrefix = if (purposeOrFeature is Purpose) "P" else "SF"
        // A stored consent string decides whether rows show saved choices or the location-based
        // defaults.
        val toggleSelectedIndex = if (consentWasGiven) getSelectionForGivenConsent(purposeOrFeature) else getSelectionForInitState(purposeOrFeature)

        return ConsentVhModel(
            "$markerPrefix(${purposeOrFeature.id}): ${purposeOrFeature.name ?: ""}",
            null,
            ToggleVhModel(
                toggleSelectedIndex,
                if (purposeOrFeature is Purpose && purposeOrFeature.shouldRemoveLegInterest()) listOf(R.string.CMP_SDK_Off, R.string.CMP_SDK_Consent) else buttonsResIds
            ),
            true,
            purposeOrFeature
        )
    }

    private val consentWasGiven get() = !ConsentManager.consentString.isNullOrEmpty()

    private fun getSelectionForGivenConsent(purposeOrFeature: PurposeOrFeature) =
        if (purposeOrFeature is Purpose) {
            when {
                // Legitimate interest is checked before consent, so a purpose that has both starts
                // at 1 rather than 2.
                !purposeOrFeature.shouldRemoveLegInterest() && ConsentManager.hasPurposeLegitimateInterest(purposeOrFeature.id) -> 1
                ConsentManager.hasPurposeConsent(purposeOrFeature.id) -> 2
                else -> 0
            }
        } else if (purposeOrFeature is Feature) {
            when {
                ConsentManager.hasSpecialFeatureConsent(purposeOrFeature.id) -> 2
                else -> 0
            }
        } else 0

    /**
     * With no stored consent, only Switzerland gets preselected states; everywhere else every row
     * starts at 0.
     */
    private fun getSelectionForInitState(purposeOrFeature: PurposeOrFeature) =
        if (locationProvider.isSwitzerland) {
            // Switzerland
            when {
                // A Swiss purpose starts at legitimate interest (1) unless it has none, in which
                // case it starts at consent (2).
                purposeOrFeature is Purpose -> if (purposeOrFeature.shouldRemoveLegInterest()) 2 else 1
                // Special feature id 1 stays at 0 while every other Swiss special feature starts
                // at 2.
                purposeOrFeature is Feature && purposeOrFeature.id != 1 -> 2
                else -> 0
            }
        } else {
            0
        }

    private fun getVendorsListForDisplay(): MutableList<ConsentVhModel> {
        val buttons = listOf(R.string.CMP_SDK_Off, R.string.CMP_SDK_Consent)
        val buttonsForVendorsWithLegInt = listOf(R.string.CMP_SDK_Off, R.string.CMP_SDK_LegitimateInterest, R.string.CMP_SDK_Consent)

        // Vendors use their own defaults: with no consent string, every vendor starts at consent
        // (2) regardless of location.
        return ConsentManager.vendors().map {
            val hasLegIntPurposes = !it.legIntPurposes.isNullOrEmpty()
            var toggleState = 0
            if (ConsentManager.consentString.isNullOrEmpty())
                toggleState = 2
            else if (ConsentManager.hasVendorLegitimateInterest(it.id) && hasLegIntPurposes) {
                toggleState = 1
            } else if (ConsentManager.hasVendorConsent(it.id))
                toggleState = 2

            ConsentVhModel(
                it.name ?: "", getVendorType(it),
                ToggleVhModel(
                    toggleState,
                    if (hasLegIntPurposes) buttonsForVendorsWithLegInt else buttons
                ),
                true, it
            )
        }.toMutableList()
    }

    /**
     * Only CustomVendor rows get a type label; others show none.
     */
    private fun getVendorType(vendor: Vendor) = when (vendor) {
        is CustomVendor -> androidResourceProvider.getString(R.string.CMP_SDK_CustomVendor)
        else -> null
    }

    private fun loadVendorDetailedDisclosure(url: String) {
        view?.showStorageDisclosureLoading()

        try {
            // A new client is built for every fetch, so no connection state is shared between info
            // taps.
            val okHttpClient = OkHttpClient.Builder().build()
            val request = Request.Builder()
                .url(url)
                .build()

            // enqueue returns at once and calls back on a background thread, so both callbacks
            // must move view updates onto the main thread.
            okHttpClient.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    AsyncManager.runOnMainThread(VendorDisclosureFailure(this@ConsentSelectionPresenter, e))
                }

                override fun onResponse(call: Call, response: Response) {
                    handleSuccessLoadingForStorageDisclosure(call, response)
                }
            })
        } catch (e: Throwable) {
            // This catch handles only errors raised while building or enqueueing the request, such
            // as a malformed URL; network errors arrive in onFailure.
            view?.hideStorageDisclosureLoading()
            view?.showError(e.message ?: "")
        }
    }

    internal fun handleSuccessLoadingForStorageDisclosure(call: Call, response: Response) {
        // The loading indicator is hidden before parsing, whatever the outcome.
        AsyncManager.runOnMainThread { view?.hideStorageDisclosureLoading() }
        if (response.isSuccessful) {
            try {
                val gson = Gson()
                // Parsing runs on the callback thread, while converting the result to display text
                // happens on the main thread.
                val vendorDisclosures: Disclosures = gson.fromJson(response.body?.charStream(), Disclosures::class.java)
                AsyncManager.runOnMainThread {
                    val detailedDisclosure = disclosureProvider.getDetailedStorageDisclosure(vendorDisclosures)
                    view?.showDetailedStorageDisclosure(detailedDisclosure)
                }
            } catch (e: Throwable) {
                AsyncManager.runOnMainThread {
                    // Hiding again is harmless and keeps the error path self-contained.
                    view?.hideStorageDisclosureLoading()
                    view?.showError(e.message ?: "")
                }
            }
        } else {
            // A non-2xx response shows only its status code, for example "Http code: 404".
            AsyncManager.runOnMainThread { view?.showError("Http code: ${response.code}") }
        }
    }
}
