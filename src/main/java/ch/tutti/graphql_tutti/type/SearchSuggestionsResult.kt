/*
 * Holds the Apollo schema descriptor for the GraphQL object type SearchSuggestionsResult.
 */
package ch.tutti.graphql_tutti.type

import com.apollographql.apollo3.api.ObjectType

class SearchSuggestionsResult {
    companion object {
        val type: ObjectType = ObjectType.Builder("SearchSuggestionsResult").build()
    }
}
