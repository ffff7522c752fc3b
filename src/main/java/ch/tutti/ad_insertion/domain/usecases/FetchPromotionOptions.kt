/*
 * Loads the promotion options offered for a category from the ad insertion repository. A
 * successful list is returned unchanged, while a failure is handed through mapOnFailure to the
 * authentication error handler.
 */
package ch.tutti.ad_insertion.domain.usecases

import ch.tutti.common_domain.entities.promote.PromotionOption
import ch.tutti.common_domain.error.handlers.AuthenticationErrorHandler
import ch.tutti.common_domain.repositories.AdInsertionRepository
import ch.tutti.core.extensions.mapOnFailure

class FetchPromotionOptions(
    private val adInsertionRepository: AdInsertionRepository,
    private val authenticationErrorHandler: AuthenticationErrorHandler,
) {
    suspend operator fun invoke(
        categoryId: String,
    ): Result<List<PromotionOption>> {
        return adInsertionRepository
            .fetchPromotionOptions(categoryId)
            .mapOnFailure { authenticationErrorHandler.handle(it) }
    }
}
