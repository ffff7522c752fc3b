/*
 * Converts a domain search suggestion into its UI model. Most fields pass straight through, but
 * the title's list of segments is joined into one string with highlight spans, where segments at
 * odd positions are highlighted and those at even positions are plain.
 */
package ch.tutti.search.suggestions.ui.screens.mappers

import ch.tutti.search.suggestions.domain.entities.SearchSuggestion
import ch.tutti.search.suggestions.ui.screens.search.model.HighlightedSpan
import ch.tutti.search.suggestions.ui.screens.search.model.HighlightedText
import ch.tutti.search.suggestions.ui.screens.search.model.SearchSuggestionUiModel

class SearchSuggestionUiModelMapper {

    operator fun invoke(searchSuggestion: SearchSuggestion): SearchSuggestionUiModel =
        SearchSuggestionUiModel(
            id = searchSuggestion.id,
            token = searchSuggestion.token,
            highlightedTitle = searchSuggestion.highlightedTitle.toHighlightedText(),
            description = searchSuggestion.description,
            deletable = searchSuggestion.deletable,
        )

    /**
     * Spans are character offsets into the joined string, with an exclusive end. For example,
     * ["Red ", "bike", " sale"] gives "Red bike sale" and one span from 4 to 8.
     */
    private fun List<String>.toHighlightedText(): HighlightedText {
        val highlightedSpans = mutableListOf<HighlightedSpan>()
        var currentIndex = 0

        forEachIndexed { index, word ->
            val isHighlighted = index % 2 != 0

            if (word.isNotEmpty() && isHighlighted) {
                highlightedSpans.add(
                    HighlightedSpan(
                        startIndex = currentIndex,
                        endIndex = currentIndex + word.length,
                    ),
                )
            }

            if (word.isNotEmpty()) {
                currentIndex += word.length
            }
        }

        return HighlightedText(
            value = joinToString(""),
            spans = highlightedSpans,
        )
    }
}
