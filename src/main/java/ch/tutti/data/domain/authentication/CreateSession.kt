/*
 * Turns account info from a login into a stored session, then initialises user data. On
 * subscription the steps run in order: save the public account id and the authenticated session,
 * then initProfile, then updateSubscription. The profile and subscription steps come after the
 * session is saved.
 */
package ch.tutti.data.domain.authentication

import ch.tutti.api.models.accounts.Info2
import ch.tutti.core.rx.andThenDefer
import ch.tutti.core.rx.safeOnComplete
import ch.tutti.data.domain.subscription.UpdateSubscription
import ch.tutti.data.model.session.Session
import ch.tutti.data.repository.profile.LegacyProfileData
import ch.tutti.data.repository.profile.PublicAccountIdRepository
import ch.tutti.data.repository.session.SessionRepository
import io.reactivex.Completable

class CreateSession(
    private val profileData: LegacyProfileData,
    private val publicAccountIdRepository: PublicAccountIdRepository,
    private val updateSubscription: UpdateSubscription,
    private val sessionRepository: SessionRepository
) {

    operator fun invoke(info: Info2): Completable {
        // The writes sit inside create, so nothing is stored until the returned Completable is
        // subscribed.
        var completable = Completable.create { emitter ->
            publicAccountIdRepository.publicAccountId = info.publicAccountId
            sessionRepository.session = Session.AuthenticatedSession(info.uuid, info.token, info.publicAccountId)
            emitter.safeOnComplete()
        }
        completable = initUserData(completable)
        return completable
    }

    private fun initUserData(completable: Completable): Completable {
        // The profile step is chained after the session write, and the subscription step after the
        // profile step.
        return completable.andThenDefer {
            profileData.initProfile()
        }.andThenDefer {
            updateSubscription()
        }
    }
}
