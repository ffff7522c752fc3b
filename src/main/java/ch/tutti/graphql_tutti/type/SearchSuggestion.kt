/*
 * Holds the Apollo schema descriptor for the GraphQL object type SearchSuggestion.
 */
package ch.tutti.graphql_tutti.type

import com.apollographql.apollo3.api.ObjectType

class SearchSuggestion {
    companion object {
        val type: ObjectType = ObjectType.Builder("SearchSuggestion").build()
    }
}
