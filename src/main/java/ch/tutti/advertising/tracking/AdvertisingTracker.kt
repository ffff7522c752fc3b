/*
 * Records ad-load outcomes for banner and native ads as analytics events. Each public method fixes
 * an ad type and a result value, then passes the measured duration to trackAdLoadEvent. That
 * method builds one ad-load Event with four properties and hands it to the dispatcher. The
 * platform version given at construction goes into every event. The class keeps no other state, so
 * its methods can be called in any order.
 */
package ch.tutti.advertising.tracking

import ch.tutti.advertising.tracking.dispatcher.AdvertisingDispatcher
import ch.tutti.advertising.tracking.event.AdvertisingEventProperty
import ch.tutti.advertising.tracking.event.AdvertisingEventType
import ch.tutti.advertising.tracking.event.AdvertisingEventValue
import ch.tutti.analytics.common.Name
import ch.tutti.analytics.common.PropertyName
import ch.tutti.analytics.common.PropertyValue
import ch.tutti.analytics.event.Event

class AdvertisingTracker(
    private val advertisingDispatcher: AdvertisingDispatcher,
    private val platformVersionPropertyValue: String,
) {
    /**
     * durationMillis is forwarded unchanged, and nothing rejects negative or zero durations.
     */
    fun trackBannerAdSuccessfullyLoaded(durationMillis: Int) {
        trackAdLoadEvent(
            adType = AdvertisingEventValue.BANNER.value,
            result = AdvertisingEventValue.SUCCESS.value,
            durationMillis = durationMillis,
        )
    }

    /**
     * Generic error and no-fill use the same event name. Only the result property tells them
     * apart.
     */
    fun trackBannerAdGenericError(durationMillis: Int) {
        trackAdLoadEvent(
            adType = AdvertisingEventValue.BANNER.value,
            result = AdvertisingEventValue.GENERIC_ERROR.value,
            durationMillis = durationMillis,
        )
    }

    fun trackBannerAdNoFillError(durationMillis: Int) {
        trackAdLoadEvent(
            adType = AdvertisingEventValue.BANNER.value,
            result = AdvertisingEventValue.NO_FILL.value,
            durationMillis = durationMillis,
        )
    }

    fun trackNativeAdSuccessfullyLoaded(durationMillis: Int) {
        trackAdLoadEvent(
            adType = AdvertisingEventValue.NATIVE.value,
            result = AdvertisingEventValue.SUCCESS.value,
            durationMillis = durationMillis,
        )
    }

    fun trackNativeAdGenericError(durationMillis: Int) {
        trackAdLoadEvent(
            adType = AdvertisingEventValue.NATIVE.value,
            result = AdvertisingEventValue.GENERIC_ERROR.value,
            durationMillis = durationMillis,
        )
    }

    fun trackNativeAdNoFillError(durationMillis: Int) {
        trackAdLoadEvent(
            adType = AdvertisingEventValue.NATIVE.value,
            result = AdvertisingEventValue.NO_FILL.value,
            durationMillis = durationMillis,
        )
    }

    /**
     * adType and result are Strings and durationMillis is an Int. Those are the two value types
     * AdvertisingDispatcherImpl keeps when it sanitizes properties, so any other type would be
     * stripped there.
     */
    private fun trackAdLoadEvent(
        adType: String,
        result: String,
        durationMillis: Int,
    ) {
        // dispatch returns nothing, so no delivery failure reaches callers of the public track
        // methods.
        advertisingDispatcher.dispatch(
            Event(
                name = Name(AdvertisingEventType.AD_LOAD.value),
                properties = mapOf(
                    PropertyName(AdvertisingEventProperty.AD_TYPE.value) to PropertyValue(adType),
                    PropertyName(AdvertisingEventProperty.RESULT.value) to PropertyValue(result),
                    PropertyName(AdvertisingEventProperty.DURATION.value) to PropertyValue(durationMillis),
                    PropertyName(AdvertisingEventProperty.PLATFORM_VERSION.value) to PropertyValue(platformVersionPropertyValue),
                ),
            ),
        )
    }
}
