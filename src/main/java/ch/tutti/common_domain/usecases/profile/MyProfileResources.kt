/*
 * Formats profile data for display: the member-since date and the location, each as a string.
 */
package ch.tutti.common_domain.usecases.profile

import ch.tutti.common_domain.entities.profile.Profile
import ch.tutti.common_domain.entities.profile.PublicProfile

interface MyProfileResources {

    fun extractMemberSince(publicProfile: PublicProfile): String

    fun extractLocation(profile: Profile): String
}
