/*
 * Holds the Apollo schema descriptor for the GraphQL object type SearchSuggestionGroup.
 */
package ch.tutti.graphql_tutti.type

import com.apollographql.apollo3.api.ObjectType

class SearchSuggestionGroup {
    companion object {
        val type: ObjectType = ObjectType.Builder("SearchSuggestionGroup").build()
    }
}
