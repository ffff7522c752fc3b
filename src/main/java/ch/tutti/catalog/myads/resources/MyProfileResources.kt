/*
 * Declares how profile data becomes display text for a location and a member-since date, where the
 * date conversion may throw ParseException.
 */
package ch.tutti.catalog.myads.resources

import ch.tutti.data.model.profile.Profile
import ch.tutti.data.model.profile.PublicProfile
import java.text.ParseException

interface MyProfileResources {
    fun extractLocation(profile: Profile): String

    @Throws(ParseException::class)
    fun extractMemberSince(publicProfile: PublicProfile): String
}
