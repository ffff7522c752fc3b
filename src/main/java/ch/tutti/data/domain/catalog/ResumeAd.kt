package ch.tutti.data.domain.catalog

import ch.tutti.data.domain.error.ErrorHandlerRx
import ch.tutti.data.model.ad.ItemId
import ch.tutti.data.repository.catalog.personal.PersonalAdsRepository
import ch.tutti.data.repository.session.SessionRepository
import io.reactivex.Completable

/**
 * Resumes (shows again) one of the signed-in user's own paused listings.
 */
class ResumeAd(
    private val sessionRepository: SessionRepository,
    private val personalAdsRepository: PersonalAdsRepository,
    private val errorHandler: ErrorHandlerRx
) {
    operator fun invoke(id: ItemId): Completable =
        errorHandler.handle(sessionRepository.denyUnauthorized().andThen(personalAdsRepository.enable(id.value).ignoreElement()))
}
