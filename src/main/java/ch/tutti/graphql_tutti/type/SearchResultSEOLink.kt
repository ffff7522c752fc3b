/*
 * Holds the Apollo schema descriptor for the GraphQL object type SearchResultSEOLink.
 */
package ch.tutti.graphql_tutti.type

import com.apollographql.apollo3.api.ObjectType

class SearchResultSEOLink {
    companion object {
        val type: ObjectType = ObjectType.Builder("SearchResultSEOLink").build()
    }
}
