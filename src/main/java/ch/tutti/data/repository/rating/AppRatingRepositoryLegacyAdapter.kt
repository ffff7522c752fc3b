package ch.tutti.data.repository.rating

import io.reactivex.Completable
import kotlinx.coroutines.rx2.rxCompletable
import ch.tutti.common_domain.repositories.AppRatingRepository as DomainAppRatingRepository

/**
 * The legacy screens' AppRatingRepository over the app's rating counters.
 */
class AppRatingRepositoryLegacyAdapter(
    private val appRatingRepository: DomainAppRatingRepository,
) : AppRatingRepository {

    override fun countAction(): Completable = rxCompletable { appRatingRepository.countAction().getOrThrow() }

    override suspend fun isEligibleForReviewRequest(): Boolean = appRatingRepository.isEligibleForReviewRequest()

    override suspend fun recordReviewRequest() = appRatingRepository.recordReviewRequest()
}
