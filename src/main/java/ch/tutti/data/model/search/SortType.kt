package ch.tutti.data.model.search

/**
 * All available sort types options.
 */
enum class SortType(
    val tag: String
) {
    /**
     * Latest published ads first.
     */
    NEWEST("newest"),

    /**
     * Oldest published ads first.
     */
    OLDEST("oldest"),

    /**
     * Cheapest ads first.
     */
    CHEAPEST("cheapest"),

    /**
     * Most expensive ads first.
     */
    MOST_EXPENSIVE("mostExpensive"),

    /**
     * Most relevant ads first.
     */
    RELEVANCE("relevance"),
    /**
     * Each tag is the string form of its sort type, not the constant name, so MOST_EXPENSIVE maps
     * to "mostExpensive". Keep tags unique.
     */
    ;
}
