/*
 * Registers the SearchSuggestionsUserIdentifier GraphQL custom scalar so that its values map to
 * Kotlin String.
 */
package ch.tutti.graphql_tutti.type

import com.apollographql.apollo3.api.CustomScalarType

class SearchSuggestionsUserIdentifier {
  companion object {
    val type: CustomScalarType = CustomScalarType(
      name = "SearchSuggestionsUserIdentifier",
      className = "kotlin.String"
    )
  }
}
