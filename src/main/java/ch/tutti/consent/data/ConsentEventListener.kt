/*
 * Receives callbacks from the OneTrust headless SDK for the banner, the preference center and the
 * vendor list, and writes each one to a debug log without changing any consent state. Every
 * override logs its own name, plus any ids, interaction types or status integers it is given.
 * These values are logged raw and are not converted into ConsentCategory or
 * ConsentCategoryGrantStatus. The Koin module creates a new instance each time an OTEventListener
 * is requested.
 */
package ch.tutti.consent.data

import ch.tutti.core.logging.createLogger
import com.onetrust.otpublishers.headless.Public.OTEventListener
import com.onetrust.otpublishers.headless.Public.OTUIDisplayReason.OTUIDisplayReason
import org.slf4j.Logger

class ConsentEventListener : OTEventListener() {

    /**
     * One logger per listener instance, so each instance the factory creates gets its own logger.
     */
    private val logger: Logger = createLogger()

    override fun onShowBanner(displayReason: OTUIDisplayReason?) {
        logger.debug("onShowBanner called.")
    }

    override fun onHideBanner() {
        logger.debug("onHideBanner called.")
    }

    override fun onBannerClickedAcceptAll() {
        logger.debug("onBannerClickedAcceptAll called.")
    }

    override fun onBannerClickedRejectAll() {
        logger.debug("onBannerClickedRejectAll called.")
    }

    override fun onShowPreferenceCenter(displayReason: OTUIDisplayReason?) {
        logger.debug("onShowPreferenceCenter called.")
    }

    override fun onHidePreferenceCenter() {
        logger.debug("onHidePreferenceCenter called.")
    }

    override fun onPreferenceCenterAcceptAll() {
        logger.debug("onPreferenceCenterAcceptAll called.")
    }

    override fun onPreferenceCenterRejectAll() {
        logger.debug("onPreferenceCenterRejectAll called.")
    }

    override fun onPreferenceCenterConfirmChoices() {
        logger.debug("onPreferenceCenterConfirmChoices called.")
    }

    override fun onShowVendorList() {
        logger.debug("onShowVendorList called.")
    }

    override fun onHideVendorList() {
        logger.debug("onHideVendorList called.")
    }

    override fun onVendorConfirmChoices() {
        logger.debug("onVendorConfirmChoices called.")
    }

    /**
     * The interaction type is only compared and logged here; no code path depends on it beyond the
     * extra debug line.
     */
    override fun allSDKViewsDismissed(interactionType: String?) {
        logger.debug("All SDK views dismissed called. Interaction type :  $interactionType")
        // The comparison ignores case, so "banner - back" also matches; a null interaction type
        // never matches because the literal is the receiver.
        if ("Banner - Back".equals(interactionType, ignoreCase = true)) {
            logger.debug("Banner back button clicked, inform the user app will close if consent not given.")
        }
    }

    /**
     * consentStatus is the raw SDK integer. Passing it to ConsentCategoryGrantStatus.from would
     * map 1 to Given, 0 to NotGiven and anything else to NotCollected.
     */
    override fun onVendorListVendorConsentChanged(
        vendorId: String?,
        consentStatus: Int
    ) {
        logger.debug("onVendorListVendorConsentChanged called. vendorId = $vendorId consentStatus = $consentStatus")
    }

    override fun onVendorListVendorLegitimateInterestChanged(
        vendorId: String?,
        legitInterest: Int
    ) {
        logger.debug("onVendorListVendorLegitimateInterestChanged called. vendorId = $vendorId legitInterest = $legitInterest")
    }

    override fun onPreferenceCenterPurposeConsentChanged(
        purposeId: String?,
        consentStatus: Int
    ) {
        logger.debug("onPreferenceCenterPurposeConsentChanged called.  PurposeID = $purposeId consentStatus = $consentStatus")
    }

    override fun onPreferenceCenterPurposeLegitimateInterestChanged(
        purposeId: String?,
        legitInterest: Int
    ) {
        logger.debug("onPreferenceCenterPurposeLegitimateInterestChanged called. PurposeID = $purposeId legitInterest = $legitInterest")
    }
}
