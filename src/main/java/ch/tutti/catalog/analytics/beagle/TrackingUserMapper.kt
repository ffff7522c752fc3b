/*
 * Builds the analytics user identifier for a profile: its identifier comes from getBrivetroBid
 * applied to the profile's public account id, and the map argument is always empty.
 */
package ch.tutti.catalog.analytics.beagle

import ch.tutti.analytics.common.Identifier
import ch.tutti.analytics.common.UserIdentifier
import ch.tutti.common_domain.entities.profile.Profile
import ch.tutti.common_domain.usecases.GetBrivetroBid

class TrackingUserMapper(
    private val getBrivetroBid: GetBrivetroBid,
) {

    operator fun invoke(profile: Profile): UserIdentifier {
        return UserIdentifier(
            Identifier(getBrivetroBid(profile.publicAccountId)),
            emptyMap(),
        )
    }
}
