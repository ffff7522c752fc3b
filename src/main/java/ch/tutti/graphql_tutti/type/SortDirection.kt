package ch.tutti.graphql_tutti.type

import com.apollographql.apollo3.api.EnumType

/**
 * Specifies the direction for sorting records.
 *
 * | enum value  | description
 * | ----------  | -----------
 * |`ASCENDING`  | Ascending order
 * |`DESCENDING`  | Descending order
 */
enum class SortDirection(val rawValue: String) {
  /**
   * Ascending order
   */
  ASCENDING("ASCENDING"),
  /**
   * Descending order
   */
  DESCENDING("DESCENDING"),
  /**
   * An unknown value that's not supported by this version of the library.
   */
  UNKNOWN__("UNKNOWN__");

  /**
   * UNKNOWN__ is left out of the schema values because it exists only client-side.
   */
  companion object {
    val type: EnumType = EnumType(
      name = "SortDirection",
      values = listOf(
        "ASCENDING",
        "DESCENDING"
      )
    )

    fun knownValues(): Array<SortDirection> = arrayOf(
      ASCENDING,
      DESCENDING
    )

    /**
     * Unmatched input, including different casing, falls back to UNKNOWN__ rather than throwing.
     */
    fun safeValueOf(rawValue: String): SortDirection = values().find { it.rawValue == rawValue }
        ?: UNKNOWN__
  }
}
