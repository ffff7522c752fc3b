package ch.tutti.graphql_tutti.type

import com.apollographql.apollo3.api.EnumType

/**
 * An enum describing what kind of type a given `__Type` is.
 */
enum class __TypeKind(val rawValue: String) {
  SCALAR("SCALAR"),
  OBJECT("OBJECT"),
  INTERFACE("INTERFACE"),
  UNION("UNION"),
  ENUM("ENUM"),
  INPUT_OBJECT("INPUT_OBJECT"),
  LIST("LIST"),
  NON_NULL("NON_NULL"),
  /**
   * An unknown value that's not supported by this version of the library.
   */
  UNKNOWN__("UNKNOWN__");

  /**
   * Introspection kinds; UNKNOWN__ is excluded from the schema list below.
   */
  companion object {
    val type: EnumType = EnumType(
      name = "__TypeKind",
      values = listOf(
        "SCALAR",
        "OBJECT",
        "INTERFACE",
        "UNION",
        "ENUM",
        "INPUT_OBJECT",
        "LIST",
        "NON_NULL"
      )
    )

    fun knownValues(): Array<__TypeKind> = arrayOf(
      SCALAR,
      OBJECT,
      INTERFACE,
      UNION,
      ENUM,
      INPUT_OBJECT,
      LIST,
      NON_NULL
    )

    /**
     * Matching is exact on rawValue; any new or misspelled kind becomes UNKNOWN__.
     */
    fun safeValueOf(rawValue: String): __TypeKind = values().find { it.rawValue == rawValue } ?:
        UNKNOWN__
  }
}
