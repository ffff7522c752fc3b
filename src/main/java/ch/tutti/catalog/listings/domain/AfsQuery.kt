/*
 * Builds the query string sent to AFS. Empty queries and queries of two or more words pass through
 * unchanged. Shorter ones get the current category name appended, or a buy suffix when no category
 * name is set.
 */
package ch.tutti.catalog.listings.domain

import ch.tutti.catalog.listings.AfsResources
import ch.tutti.filtering.LegacyFilter

internal class AfsQuery(
    private val legacyFilter: LegacyFilter,
    private val afsResources: AfsResources
) {

    operator fun invoke(initialQuery: String): String {
        if (initialQuery.isEmpty()) return initialQuery

        val trimQuery = initialQuery.trim()
        val size = trimQuery.split(" ".toRegex())
            .let { words ->
                val trailingBlankIndex = words.indexOfLast { !it.isEmpty() }
                // Trailing empty pieces are dropped before counting, so an all-blank query counts
                // zero words and still gets the suffix.
                if (trailingBlankIndex >= 0) words.take(trailingBlankIndex + 1) else emptyList()
            }
            .size

        // Single-word queries get the category name (or the buy suffix) appended
        return if (size >= 2) initialQuery else initialQuery + searchSuffix
    }

    /**
     * Carries a leading space so it joins the query as a separate word.
     */
    private val searchSuffix
        get() = legacyFilter.currentCategoryName()
            .takeIf { !it.isEmpty() }
            ?.let { " $it" }
            ?: " ${afsResources.buySuffix}"

}
