package ch.tutti.data.domain.catalog

import ch.tutti.data.domain.error.ErrorHandlerRx
import ch.tutti.data.model.Message
import ch.tutti.data.model.ad.ItemId
import ch.tutti.data.repository.catalog.personal.PersonalAdsRepository
import ch.tutti.data.repository.session.SessionRepository
import io.reactivex.Single

/**
 * Prolongs (renews) one of the signed-in user's own listings; the server's confirmation text comes
 * back in the Message.
 */
class ProlongAd(
    private val sessionRepository: SessionRepository,
    private val personalAdsRepository: PersonalAdsRepository,
    private val errorHandler: ErrorHandlerRx
) {
    operator fun invoke(id: ItemId): Single<Message> =
        errorHandler.handle(sessionRepository.denyUnauthorized().andThen(personalAdsRepository.prolong(id.value)))
}
