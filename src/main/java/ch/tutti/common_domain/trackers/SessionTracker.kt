/*
 * Receives callbacks when a session starts with a profile, is updated with a profile, or ends.
 */
package ch.tutti.common_domain.trackers

import ch.tutti.common_domain.entities.profile.Profile

interface SessionTracker {
    fun sessionUpdated(profile: Profile)
    fun sessionEnded()
    fun sessionStarted(profile: Profile)
}
