/*
 * Wraps the app rating repository's action count in a suspend call and returns its Result
 * unchanged.
 */
package ch.tutti.common_domain.usecases

import ch.tutti.common_domain.repositories.AppRatingRepository

class CountAction(private val appRatingRepository: AppRatingRepository) {
    suspend operator fun invoke(): Result<Unit> {
        return appRatingRepository.countAction()
    }
}
