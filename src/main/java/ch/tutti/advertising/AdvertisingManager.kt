/*
 * Initializes the Google Mobile Ads SDK and AATKit as soon as it is constructed, needing only the
 * application. Then, once setup is given a coroutine scope, it keeps the ad manager's same-app-key
 * setting in step with the targeting consent. Setup must be called after construction for consent
 * changes to have any effect, and the collection runs only as long as that scope is active.
 */
package ch.tutti.advertising

import android.app.Application
import ch.tutti.consent.data.ConsentCategory
import ch.tutti.consent.data.ConsentCategoryGrantStatus
import ch.tutti.consent.data.ConsentRepository
import ch.tutti.core.logging.createLogger
import com.google.android.gms.ads.MobileAds
import com.taltator.addapptr.AATKit
import com.taltator.addapptr.AATKitConfiguration
import com.taltator.addapptr.AdNetwork
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.slf4j.Logger

class AdvertisingManager(
    app: Application,
    private val consentRepository: ConsentRepository,
) {

    private val logger: Logger by lazy { createLogger() }

    init {
        initAdMobSdk(app)
        initAATKitSdk(app)
    }

    fun setup(scope: CoroutineScope) {
        observeConsentChanged(scope)
    }

    private fun initAdMobSdk(app: Application) {
        MobileAds.initialize(app)
    }

    private fun observeConsentChanged(scope: CoroutineScope) {
        // Each emission is destructured into its category and grant status, and every one is
        // passed on in order of arrival.
        consentRepository.grantStatus.onEach { (category, value) ->
            consentUpdated(category, value)
        }.launchIn(scope)
    }

    private fun initAATKitSdk(app: Application) {
        AATKit.init(AATKitConfiguration(app))
        // Only these two networks are enabled here, and both right after init.
        AATKit.setNetworkEnabled(AdNetwork.APPNEXUS, true)
        AATKit.setNetworkEnabled(AdNetwork.ADMOB, true)
    }

    private fun consentUpdated(category: ConsentCategory, value: ConsentCategoryGrantStatus) {
        when (category) {
            // Set Ad manager "same app key" setting from the targeting consent.
            ConsentCategory.Targeting -> {
                // Only a Given status turns the setting on; any other status turns it off.
                MobileAds.enableSameAppKey(value == ConsentCategoryGrantStatus.Given)
                logger.debug("AdvertisingManager: setting MobileAds Same App Key to $value")
            }
            else -> {
                // Nothing is needed for other categories
            }
        }
    }
}
