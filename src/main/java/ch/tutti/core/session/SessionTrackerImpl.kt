/*
 * Reports session start, update and end as analytics events, and each of the three calls first
 * runs firebaseDispatcher.startCampaign(). A start sends two started events: one to Beagle with
 * the user built by TrackingUserMapper, and one to Firebase with the profile built by
 * TrackingProfileMapper. An end sends a single ended event to both dispatchers.
 */
package ch.tutti.core.session

import ch.tutti.analytics.beagle.BeagleDispatcher
import ch.tutti.analytics.firebase.FirebaseDispatcher
import ch.tutti.analytics.session.on
import ch.tutti.analytics.session.trackSessionEnded
import ch.tutti.analytics.session.trackSessionStarted
import ch.tutti.catalog.analytics.beagle.TrackingUserMapper
import ch.tutti.common_domain.entities.profile.Profile
import ch.tutti.common_domain.trackers.SessionTracker

class SessionTrackerImpl(
    private val beagleDispatcher: BeagleDispatcher,
    private val firebaseDispatcher: FirebaseDispatcher,
    private val trackingProfileMapper: TrackingProfileMapper,
    private val trackingUserMapper: TrackingUserMapper,
) : SessionTracker {
    override fun sessionStarted(profile: Profile) {
        firebaseDispatcher.startCampaign()
        trackSessionStarted(
            userIdentifier = trackingUserMapper(profile),
        ) {
            on(beagleDispatcher)
        }

        trackSessionStarted(trackingProfileMapper(profile)) {
            on(firebaseDispatcher)
        }
    }

    /**
     * An update sends the same Firebase started event as a start, but nothing to Beagle, so Beagle
     * receives a started event only from sessionStarted.
     */
    override fun sessionUpdated(profile: Profile) {
        firebaseDispatcher.startCampaign()
        trackSessionStarted(trackingProfileMapper(profile)) {
            on(firebaseDispatcher)
        }
    }

    override fun sessionEnded() {
        firebaseDispatcher.startCampaign()
        trackSessionEnded {
            on(beagleDispatcher, firebaseDispatcher)
        }
    }
}
