package ch.tutti.ad_report.domain

import ch.tutti.analytics.TrackingEvent
import ch.tutti.analytics.TrackingProperty
import ch.tutti.analytics.TrackingValue
import ch.tutti.analytics.common.Name
import ch.tutti.analytics.event.on
import ch.tutti.analytics.event.trackEvent
import ch.tutti.analytics.event.with
import ch.tutti.analytics.firebase.FirebaseDispatcher
import ch.tutti.common.TrackingItemMapper
import ch.tutti.common_domain.entities.listing.legacy.Item

class ReportAdTracker(
    private val firebaseDispatcher: FirebaseDispatcher,
    private val trackingItemMapper: TrackingItemMapper,
) {
    fun trackReportAdFormDisplayed(adItem: Item) = track(TrackingEvent.SuspiciousItemReportOpened, adItem)

    fun trackReportAdFormSubmitted(adItem: Item) = track(TrackingEvent.SuspiciousItemReportSubmitted, adItem)

    private fun track(event: TrackingEvent, adItem: Item) {
        trackEvent(Name(event.value)) {
            on { firebaseDispatcher }
            with(trackingItemMapper(adItem))
            with { name(TrackingProperty.ContentGroup.value); value(TrackingValue.PdpPages.value) }
        }
    }
}
