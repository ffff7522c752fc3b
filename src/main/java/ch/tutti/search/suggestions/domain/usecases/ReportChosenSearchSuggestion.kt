package ch.tutti.search.suggestions.domain.usecases

import ch.tutti.search.suggestions.domain.entities.SearchSuggestionId
import ch.tutti.search.suggestions.domain.repository.SearchSuggestionsRepository

class ReportChosenSearchSuggestion(
    private val searchSuggestionsRepository: SearchSuggestionsRepository,
) {
    suspend operator fun invoke(searchSuggestionId: SearchSuggestionId): Result<Unit> =
        searchSuggestionsRepository.reportChosenSearchSuggestion(searchSuggestionId)
}
