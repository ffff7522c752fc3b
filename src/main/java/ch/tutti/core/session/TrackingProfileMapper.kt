/*
 * Builds the analytics user identifier for a profile. Its id is the public account id, and its
 * properties are tracking values from the profile plus the profile's input field values.
 */
package ch.tutti.core.session

import androidx.collection.arrayMapOf

import ch.tutti.analytics.TrackingProperty
import ch.tutti.analytics.common.Identifier
import ch.tutti.analytics.common.PropertyName
import ch.tutti.analytics.common.PropertyValue
import ch.tutti.analytics.common.UserIdentifier
import ch.tutti.common_domain.entities.profile.Profile
import ch.tutti.common_domain.usecases.GetBrivetroBid

class TrackingProfileMapper(
    private val getBrivetroBid: GetBrivetroBid,
) {
    operator fun invoke(profile: Profile): UserIdentifier {
        val map = arrayMapOf<String, Any>()

        val publicAccountId = profile.publicAccountId
        // With an empty account id, neither the account id nor the BrivetroBid property is added,
        // and getBrivetroBid is not called, but the Identifier is still built from that value.
        if (publicAccountId.isNotEmpty()) {
            map[TrackingProperty.PublicAccountId.value] = publicAccountId
            map[TrackingProperty.BrivetroBid.value] = getBrivetroBid(publicAccountId)
        }

        if (profile.email.isNotEmpty()) {
            map[TrackingProperty.Email.value] = profile.email
        }

        // Input field values are added last, so any key equal to a tracking property name
        // overwrites the value set above.
        map.putAll(profile.inputFieldValues)

        val identifier = Identifier(publicAccountId)
        // mapKeys and mapValues build new maps, so the ArrayMap is not handed out.
        val properties = map.mapKeys { PropertyName(it.key) }.mapValues { PropertyValue(it.value) }
        return UserIdentifier(
            id = identifier,
            properties = properties
        )
    }
}
