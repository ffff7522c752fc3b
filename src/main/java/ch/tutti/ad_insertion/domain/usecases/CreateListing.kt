/*
 * Creates a listing by first reformatting the raw field map with FormatListingInputFields and then
 * sending the result to the repository with the commit flag. A failure is passed through
 * mapOnFailure to the authentication error handler.
 */
package ch.tutti.ad_insertion.domain.usecases

import ch.tutti.common_domain.entities.adinsertion.NewItem
import ch.tutti.common_domain.error.handlers.AuthenticationErrorHandler
import ch.tutti.common_domain.repositories.AdInsertionRepository
import ch.tutti.core.extensions.mapOnFailure

/**
 * Use case that handles creating a listing with the [AdInsertionRepository] with input parameters.
 */
class CreateListing(
    private val adInsertionRepository: AdInsertionRepository,
    private val formatListingInputFields: FormatListingInputFields,
    private val authenticationErrorHandler: AuthenticationErrorHandler,
) {

    suspend operator fun invoke(
        fieldsMap: Map<String, String>,
        commit: Boolean,
    ): Result<NewItem> {
        val mappedInputFields = formatListingInputFields.invoke(fieldsMap)

        // The repository receives only the formatted map, never the raw fieldsMap.
        return adInsertionRepository.createListing(
            fieldsMap = mappedInputFields,
            commit = commit,
        ).mapOnFailure { authenticationErrorHandler.handle(it) }
    }
}
