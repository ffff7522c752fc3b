/*
 * Stores app-rating state in the preferences repository: refusal and action counters, whether the
 * app was rated, and when a review was last requested. The getters read preferences on every
 * access, so they reflect writes made elsewhere.
 */
package ch.tutti.data.repository.rating

import ch.tutti.common_domain.repositories.AppRatingRepository
import ch.tutti.common_domain.repositories.PreferencesRepository
import ch.tutti.core.date.Clock

class AppRatingDataSource(
    private val preferencesRepository: PreferencesRepository,
    private val clock: Clock,
) : AppRatingRepository {

    override suspend fun refuse(): Result<Unit> {
        // Reads the stored count and writes it back plus one, so 2 refusals become 3.
        preferencesRepository.setAppRatingRefusals(preferencesRepository.getAppRatingRefusals() + 1)
        return Result.success(Unit)
    }

    override suspend fun countAction(): Result<Unit> {
        preferencesRepository.setAppRatingActionsCount(preferencesRepository.getAppRatingActionsCount() + 1)
        return Result.success(Unit)
    }

    override suspend fun rate(): Result<Unit> {
        preferencesRepository.setAppRated(true)
        return Result.success(Unit)
    }

    override val actions: Int get() = preferencesRepository.getAppRatingActionsCount()

    override val refusals: Int get() = preferencesRepository.getAppRatingRefusals()

    override val ratingStatus: Boolean get() = preferencesRepository.isAppRated()

    override suspend fun recordReviewRequest() {
        // Restarts the seven-day window that the eligibility check below uses.
        preferencesRepository.setLastReviewRequestTimestamp(clock.now())
    }

    // Eligible again once more than 7 days have passed since the last request
    override suspend fun isEligibleForReviewRequest(): Boolean {
        // The comparison is strict, so exactly 7 days still returns false.
        return clock.getDaysSinceDate(preferencesRepository.getLastReviewRequestTimestamp()) > 7
    }
}
