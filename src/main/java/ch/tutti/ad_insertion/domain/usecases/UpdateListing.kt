/*
 * Updates an existing listing: the raw field map is first formatted by FormatListingInputFields,
 * then sent with the ad id to AdInsertionRepository.updateListing, and a failed Result is passed
 * to AuthenticationErrorHandler through mapOnFailure.
 */
package ch.tutti.ad_insertion.domain.usecases

import ch.tutti.common_domain.entities.adinsertion.NewItem
import ch.tutti.common_domain.error.handlers.AuthenticationErrorHandler
import ch.tutti.common_domain.repositories.AdInsertionRepository
import ch.tutti.core.extensions.mapOnFailure

class UpdateListing(
    private val adInsertionRepository: AdInsertionRepository,
    private val formatListingInputFields: FormatListingInputFields,
    private val authenticationErrorHandler: AuthenticationErrorHandler
) {

    suspend operator fun invoke(fieldsMap: Map<String, String>, adId: String): Result<NewItem> {
        // Formatting has to come first, because updateListing takes the formatted inputs, not the
        // raw map.
        val inputs = formatListingInputFields(fieldsMap)

        return adInsertionRepository.updateListing(inputs, adId)
            .mapOnFailure { authenticationErrorHandler.handle(it) }
    }

}
