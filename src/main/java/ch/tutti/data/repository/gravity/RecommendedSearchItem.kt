/*
 * Common parent of recommended search entries, compared only by phrase and category id.
 */
package ch.tutti.data.repository.gravity

sealed class RecommendedSearchItem {
    abstract val phrase: String
    abstract val categoryName: String?
    abstract val categoryId: String?

    override fun equals(other: Any?): Boolean {
        // The subclass and categoryName are ignored. A Gravity non-category item with categoryId
        // "" does not equal a history item with the same phrase and null categoryId.
        return if (other !is RecommendedSearchItem) false else phrase == (other.phrase) && categoryId == other.categoryId
    }

    override fun hashCode(): Int {
        var result = phrase.hashCode()
        result = 31 * result + (categoryId?.hashCode() ?: 0)
        return result
    }
}
