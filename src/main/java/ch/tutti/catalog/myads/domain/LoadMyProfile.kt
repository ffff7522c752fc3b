/*
 * Builds the signed-in user's profile summary. The user's public id is taken from the session, or
 * the chain fails with UnauthenticatedException; that id drives the public profile load, while the
 * private profile loads without it. Both results are merged into one ProfileInfo, with location
 * and member-since text derived through the resources helper.
 */
package ch.tutti.catalog.myads.domain

import ch.tutti.catalog.myads.model.ProfileInfo
import ch.tutti.catalog.myads.resources.MyProfileResources
import ch.tutti.core.rx.AppSchedulers
import ch.tutti.core.rx.safeOnError
import ch.tutti.core.rx.safeOnSuccess
import ch.tutti.data.error.UnauthenticatedException
import ch.tutti.data.model.session.Session
import ch.tutti.data.repository.profile.ProfileRepository
import ch.tutti.data.repository.session.SessionRepository
import io.reactivex.Single

class LoadMyProfile(
    private val sessionRepository: SessionRepository,
    private val profileRepository: ProfileRepository,
    private val resources: MyProfileResources,
    private val schedulers: AppSchedulers
) {

    /**
     * subscribeOn moves the session read and the subscriptions to both repository calls onto the
     * io scheduler.
     */
    operator fun invoke(): Single<ProfileInfo> {
        return loadUserId()
            .flatMap(this::composeUserProfile)
            .subscribeOn(schedulers.io)
    }

    private fun loadUserId(): Single<String> {
        // The session is checked inside create, so it is read at subscription time, not when
        // invoke is called.
        return Single.create { emitter ->
            when (sessionRepository.session) {
                is Session.AuthenticatedSession -> emitter.safeOnSuccess(
                    (sessionRepository.session as Session.AuthenticatedSession).publicId
                )
                else -> emitter.safeOnError(UnauthenticatedException())
            }
        }
    }

    private fun composeUserProfile(userId: String): Single<ProfileInfo> {
        // zip waits for both loads and fails if either fails; counts become strings here, so 12
        // approved ads gives totalAds "12".
        return Single.zip(
            profileRepository.loadPublicProfile(userId),
            profileRepository.loadUserProfile()
        ) { publicProfile, profile ->
            ProfileInfo(
                displayName = publicProfile.name,
                location = resources.extractLocation(profile),
                memberSince = resources.extractMemberSince(publicProfile),
                totalAds = publicProfile.totalApprovedAds.toString(),
                activeAds = publicProfile.totalActiveAds.toString(),
                subscriptionBadgeId = publicProfile.subscriptionBadgeId,
                logoUrl = publicProfile.logo,
                website = publicProfile.url
            )
        }
    }

}
