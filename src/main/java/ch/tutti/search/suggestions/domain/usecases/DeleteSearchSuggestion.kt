/*
 * Deletes a suggestion and then reports the deletion. It stops at the first failed step and
 * returns that step's Result.
 */
package ch.tutti.search.suggestions.domain.usecases

import ch.tutti.search.suggestions.domain.entities.SearchSuggestionId
import ch.tutti.search.suggestions.domain.repository.SearchSuggestionsRepository

class DeleteSearchSuggestion(
    private val searchSuggestionsRepository: SearchSuggestionsRepository,
) {
    suspend operator fun invoke(searchSuggestionId: SearchSuggestionId): Result<Unit> {
        val deleteResult = searchSuggestionsRepository.deleteSearchSuggestion(searchSuggestionId)
        if (deleteResult.isFailure) {
            // Passing the delete failure on unchanged means the report call is skipped entirely.
            return Result.failure(deleteResult.exceptionOrNull() ?: Exception("Missing exception in result!"))
        }

        // The deletion is only reported once it has succeeded
        return searchSuggestionsRepository.reportDeletedSearchSuggestion(searchSuggestionId)
    }
}
