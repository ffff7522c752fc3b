/*
 * Holds the Apollo schema descriptor for the GraphQL object type SearchSuggestionClickedResult.
 */
package ch.tutti.graphql_tutti.type

import com.apollographql.apollo3.api.ObjectType

class SearchSuggestionClickedResult {
    companion object {
        val type: ObjectType = ObjectType.Builder("SearchSuggestionClickedResult").build()
    }
}
