/*
 * Declares the SearchToken custom scalar type, whose values are carried as Kotlin String.
 */
package ch.tutti.graphql_tutti.type

import com.apollographql.apollo3.api.CustomScalarType

class SearchToken {
  companion object {
    val type: CustomScalarType = CustomScalarType(
      name = "SearchToken",
      className = "kotlin.String"
    )
  }
}
