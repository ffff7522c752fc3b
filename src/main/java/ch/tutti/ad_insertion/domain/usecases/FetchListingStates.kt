/*
 * Loads the form input states of one listing, identified by adId, from the ad insertion repository
 * as a Result. A success is returned unchanged, while a failure is passed through mapOnFailure to
 * the authentication error handler before it reaches the caller.
 */
package ch.tutti.ad_insertion.domain.usecases

import ch.tutti.common_domain.entities.forms.FormInputState
import ch.tutti.common_domain.error.handlers.AuthenticationErrorHandler
import ch.tutti.common_domain.repositories.AdInsertionRepository
import ch.tutti.core.extensions.mapOnFailure

@Suppress("MaxLineLength")
class FetchListingStates(
    private val adInsertionRepository: AdInsertionRepository,
    private val authenticationErrorHandler: AuthenticationErrorHandler,
) {
    suspend operator fun invoke(
        adId: String,
    ): Result<List<FormInputState>> {
        return adInsertionRepository
            .fetchListingStates(adId)
            .mapOnFailure { authenticationErrorHandler.handle(it) }
    }
}
