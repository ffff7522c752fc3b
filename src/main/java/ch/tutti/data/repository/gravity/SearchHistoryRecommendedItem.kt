/*
 * A search-history entry; its category fields default to null.
 */
package ch.tutti.data.repository.gravity

class SearchHistoryRecommendedItem(
    override val phrase: String,
    override val categoryName: String? = null,
    override val categoryId: String? = null
): RecommendedSearchItem()
