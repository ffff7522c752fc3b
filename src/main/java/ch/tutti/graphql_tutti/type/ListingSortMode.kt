package ch.tutti.graphql_tutti.type

import com.apollographql.apollo3.api.EnumType

/**
 *
 * @param rawValue Resembles the possible values of the ListingSortMode GraphQL type.
 */
enum class ListingSortMode(val rawValue: String) {
  /**
   * Orders listings by their price.
   */
  PRICE("PRICE"),
  /**
   * Orders listings by their relevance.
   */
  RELEVANCE("RELEVANCE"),
  /**
   * Orders listings by their age.
   */
  TIMESTAMP("TIMESTAMP"),
  /**
   * Fallback for server values this client does not know, such as newly added modes.
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * Lists only the schema values; UNKNOWN__ is client-side and never sent.
     */
    val type: EnumType = EnumType("ListingSortMode", listOf("PRICE", "RELEVANCE", "TIMESTAMP"))

    /**
     * Unmatched or case-different strings, such as "price", map to UNKNOWN__ instead of throwing.
     */
    fun safeValueOf(rawValue: String): ListingSortMode = values().find {
        it.rawValue == rawValue } ?: UNKNOWN__

    /**
     * Excludes UNKNOWN__ so callers can offer only real sort modes.
     */
    fun knownValues(): Array<ListingSortMode> = arrayOf(PRICE, RELEVANCE, TIMESTAMP)
  }
}
