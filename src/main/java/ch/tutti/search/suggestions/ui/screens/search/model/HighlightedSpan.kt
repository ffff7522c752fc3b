/*
 * Holds a start index and an end index that mark one range within some text.
 */
package ch.tutti.search.suggestions.ui.screens.search.model

data class HighlightedSpan(
    val startIndex: Int,
    val endIndex: Int,
)
