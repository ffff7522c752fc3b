package ch.tutti.graphql_tutti.type

import com.apollographql.apollo3.api.EnumType

/**
 * A Directive can be adjacent to many parts of the GraphQL language, a __DirectiveLocation
 * describes one such possible adjacencies.
 */
enum class __DirectiveLocation(val rawValue: String) {
  QUERY("QUERY"),
  MUTATION("MUTATION"),
  SUBSCRIPTION("SUBSCRIPTION"),
  FIELD("FIELD"),
  FRAGMENT_DEFINITION("FRAGMENT_DEFINITION"),
  FRAGMENT_SPREAD("FRAGMENT_SPREAD"),
  INLINE_FRAGMENT("INLINE_FRAGMENT"),
  VARIABLE_DEFINITION("VARIABLE_DEFINITION"),
  SCHEMA("SCHEMA"),
  SCALAR("SCALAR"),
  OBJECT("OBJECT"),
  FIELD_DEFINITION("FIELD_DEFINITION"),
  ARGUMENT_DEFINITION("ARGUMENT_DEFINITION"),
  INTERFACE("INTERFACE"),
  UNION("UNION"),
  ENUM("ENUM"),
  ENUM_VALUE("ENUM_VALUE"),
  INPUT_OBJECT("INPUT_OBJECT"),
  INPUT_FIELD_DEFINITION("INPUT_FIELD_DEFINITION"),

  /**
   * An unknown value that's not supported by this version of the library.
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    val type: EnumType = EnumType(
      name = "__DirectiveLocation",
      values = listOf(
        "QUERY",
        "MUTATION",
        "SUBSCRIPTION",
        "FIELD",
        "FRAGMENT_DEFINITION",
        "FRAGMENT_SPREAD",
        "INLINE_FRAGMENT",
        "VARIABLE_DEFINITION",
        "SCHEMA",
        "SCALAR",
        "OBJECT",
        "FIELD_DEFINITION",
        "ARGUMENT_DEFINITION",
        "INTERFACE",
        "UNION",
        "ENUM",
        "ENUM_VALUE",
        "INPUT_OBJECT",
        "INPUT_FIELD_DEFINITION"
      )
    )

    fun safeValueOf(rawValue: String): __DirectiveLocation =
        values().find { it.rawValue == rawValue } ?: UNKNOWN__
  }
}
