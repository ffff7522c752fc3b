/*
 * Holds action and refusal counts and a rating flag, with suspending calls that record events and
 * check review eligibility.
 */
package ch.tutti.common_domain.repositories

interface AppRatingRepository {
    val refusals: Int
    val actions: Int
    val ratingStatus: Boolean
    suspend fun countAction(): Result<Unit>
    suspend fun rate(): Result<Unit>
    suspend fun refuse(): Result<Unit>
    suspend fun isEligibleForReviewRequest(): Boolean
    suspend fun recordReviewRequest()
}
