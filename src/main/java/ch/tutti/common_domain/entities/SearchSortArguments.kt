/*
 * Maps each supported sort mode and direction pair to a short string tag and back. The tag
 * property encodes an instance, and fromTag decodes a tag into an equal instance, so the two
 * tables must stay in step.
 */
package ch.tutti.common_domain.entities

data class SearchSortArguments(val sortingMode: SortingMode, val sortingDirection: SortingDirection) {

    /**
     * Computed once in the constructor, so building an instance with RELEVANCE in either direction
     * throws IllegalStateException at once.
     */
    val tag: String =
        when {
            sortingMode == SortingMode.TIMESTAMP
                && sortingDirection == SortingDirection.DESCENDING -> "-1"
            sortingMode == SortingMode.TIMESTAMP
                && sortingDirection == SortingDirection.ASCENDING -> "0"
            sortingMode == SortingMode.PRICE
                && sortingDirection == SortingDirection.ASCENDING -> "1"
            sortingMode == SortingMode.PRICE
                && sortingDirection == SortingDirection.DESCENDING -> "2"
            else -> throw IllegalStateException("Unsupported tag for sortingMode= $sortingMode " +
                "and sortingDirection=$sortingDirection")
        }

    companion object {
        val DEFAULT_SORT_ARGUMENTS = SearchSortArguments(SortingMode.TIMESTAMP, SortingDirection.DESCENDING)
        /**
         * Example: fromTag("2") gives PRICE DESCENDING, whose tag is "2" again. Any string other
         * than these four throws.
         */
        fun fromTag(tag: String): SearchSortArguments = when(tag) {
            "-1" -> SearchSortArguments(SortingMode.TIMESTAMP, SortingDirection.DESCENDING)
            "0" -> SearchSortArguments(SortingMode.TIMESTAMP, SortingDirection.ASCENDING)
            "1" -> SearchSortArguments(SortingMode.PRICE, SortingDirection.ASCENDING)
            "2" -> SearchSortArguments(SortingMode.PRICE, SortingDirection.DESCENDING)
            // FIXME to handle the relevance one ?
            else -> throw IllegalStateException("Unsupported tag: $tag")
        }
    }
}
