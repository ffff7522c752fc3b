/*
 * Builds the search string from query and category: a one-word query gets the category, or the buy
 * suffix when no category is set, appended; an empty query becomes the category; longer queries
 * stay unchanged.
 */
package ch.tutti.srp.domain.usecases

import ch.tutti.catalog.listings.AfsResources

internal class AfsQuery(
    private val afsResources: AfsResources,
) {
    operator fun invoke(
        query: String,
        category: String,
    ): String {
        if (query.isNotEmpty()) {
            val parts = query.trim()
                .split(" ")
                .dropLastWhile { it.isEmpty() }

            // The suffix goes on the untrimmed query, and a query of only spaces also lands here,
            // since trimming and splitting leave no parts.
            if (parts.size < 2) {
                return "$query${getSearchSuffix(category)}"
            }
        }

        return query.ifEmpty {
            category
        }
    }

    private fun getSearchSuffix(category: String): String =
        if (category.isNotEmpty()) {
            " $category"
        } else {
            " ${afsResources.buySuffix}"
        }

    companion object
}
