/*
 * Builds the signed-in user's profile summary from three repository calls made in order: the
 * private profile, then the user's own public profile, then the paywall. Guests are refused with
 * UnauthenticatedException before any call is made. Each step stops at the first failure and
 * returns it as a failed Result, with a plain Exception when the failure carries none. Failures of
 * the private profile and paywall calls are first passed to authenticationErrorHandler through
 * mapOnFailure, while a public profile failure is returned as it is.
 */
package ch.tutti.common_domain.usecases.profile

import ch.tutti.common_domain.entities.profile.ProfileInfo
import ch.tutti.common_domain.entities.session.Session
import ch.tutti.common_domain.error.UnauthenticatedException
import ch.tutti.common_domain.error.handlers.AuthenticationErrorHandler
import ch.tutti.common_domain.repositories.ProfileRepository
import ch.tutti.common_domain.repositories.SessionRepository
import ch.tutti.core.extensions.mapOnFailure

class FetchProfileInfo(
    private val profileRepository: ProfileRepository,
    private val sessionRepository: SessionRepository,
    private val resources: MyProfileResources,
    private val authenticationErrorHandler: AuthenticationErrorHandler,
) {

    suspend operator fun invoke(): Result<ProfileInfo> {
        if (sessionRepository.session is Session.GuestSession) {
            return Result.failure(UnauthenticatedException())
        }

        // Any session that is not a guest is cast to AuthenticatedSession, so a different Session
        // kind would throw ClassCastException here.
        val publicId = (sessionRepository.session as Session.AuthenticatedSession).publicId

        val currentProfileResult = profileRepository
            .fetchUserProfile()
            .mapOnFailure { authenticationErrorHandler.handle(it) }

        if (currentProfileResult.isFailure) {
            return Result.failure(currentProfileResult.exceptionOrNull() ?: Exception())
        }

        // Fetched second, as the user's own public profile, for the active and approved ad
        // counts.
        val currentPublicProfileResult = profileRepository.fetchPublicProfile(
            profileId = publicId,
            isPersonal = true,
        )

        if (currentPublicProfileResult.isFailure) {
            return Result.failure(currentPublicProfileResult.exceptionOrNull() ?: Exception())
        }

        // Both results are known successes at this point, so these fallbacks apply only when a
        // success holds null.
        val currentProfile = currentProfileResult.getOrNull()
            ?: return Result.failure(Exception())

        val currentPublicProfile = currentPublicProfileResult.getOrNull()
            ?: return Result.failure(Exception())

        // A paywall failure makes the whole call fail, so a summary is returned only when this
        // call also succeeds.
        val myPaywall = profileRepository
            .fetchMyPaywall()
            .mapOnFailure { authenticationErrorHandler.handle(it) }

        if (myPaywall.isFailure) {
            return Result.failure(myPaywall.exceptionOrNull() ?: Exception())
        }

        // Name, member date, ad counts, badge, logo and website come from the public profile,
        // while email and location come from the private one; for example, 12 approved ads gives
        // totalAds "12".
        val profileInfo = ProfileInfo(
            displayName = currentPublicProfile.name,
            email = currentProfile.email,
            location = resources.extractLocation(currentProfile),
            memberSince = resources.extractMemberSince(currentPublicProfile),
            totalAds = currentPublicProfile.totalApprovedAds.toString(),
            activeAds = currentPublicProfile.totalActiveAds.toString(),
            subscriptionBadgeId = currentPublicProfile.subscriptionBadgeId,
            logoUrl = currentPublicProfile.logo,
            website = currentPublicProfile.url,
        )

        return Result.success(profileInfo)
    }
}
