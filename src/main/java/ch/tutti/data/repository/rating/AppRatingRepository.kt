/*
 * Counts actions and records review requests; eligibility is checked through a suspend call.
 */
package ch.tutti.data.repository.rating

import io.reactivex.Completable

interface AppRatingRepository {
    fun countAction(): Completable

    suspend fun isEligibleForReviewRequest(): Boolean

    suspend fun recordReviewRequest()
}
