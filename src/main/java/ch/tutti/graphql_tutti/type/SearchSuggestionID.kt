/*
 * Declares the GraphQL custom scalar SearchSuggestionID, which maps to kotlin.String on the
 * client.
 */
package ch.tutti.graphql_tutti.type

import com.apollographql.apollo3.api.CustomScalarType

class SearchSuggestionID {
    companion object {
        val type: CustomScalarType = CustomScalarType("SearchSuggestionID", "kotlin.String")
    }
}
