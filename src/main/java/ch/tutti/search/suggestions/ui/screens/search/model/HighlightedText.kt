/*
 * Pairs a string with its list of highlighted spans, which is empty by default.
 */
package ch.tutti.search.suggestions.ui.screens.search.model

data class HighlightedText(
    val value: String,
    val spans: List<HighlightedSpan> = emptyList(),
)
