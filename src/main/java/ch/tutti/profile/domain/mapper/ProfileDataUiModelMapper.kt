package ch.tutti.profile.domain.mapper

import ch.tutti.common_domain.entities.profile.Profile
import ch.tutti.common_domain.entities.profile.PublicProfile
import ch.tutti.common_domain.entities.session.Session
import ch.tutti.profile.ui.ProfileData

/**
 * A guest gets the anonymous card; a signed-in user the header from the private profile (name,
 * e-mail) and the public profile (address, logo, url).
 */
class ProfileDataUiModelMapper {

    operator fun invoke(
        currentPrivateProfile: Profile?,
        currentPublicProfile: PublicProfile?,
        currentSession: Session?,
    ): ProfileData {
        if (currentSession !is Session.AuthenticatedSession || currentPrivateProfile == null) {
            return ProfileData.AnonymousProfileData
        }
        return ProfileData.AuthenticatedProfileData(
            username = currentPrivateProfile.name,
            email = currentPrivateProfile.email,
            address = currentPublicProfile?.address.orEmpty(),
            logo = currentPublicProfile?.logo.orEmpty(),
            url = currentPublicProfile?.url.orEmpty(),
        )
    }
}
