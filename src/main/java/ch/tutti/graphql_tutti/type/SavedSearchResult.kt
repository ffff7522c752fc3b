/*
 * Holds the Apollo schema descriptor for the GraphQL object type SavedSearchResult.
 */
package ch.tutti.graphql_tutti.type

import com.apollographql.apollo3.api.ObjectType

class SavedSearchResult {
    companion object {
        val type: ObjectType = ObjectType.Builder("SavedSearchResult").build()
    }
}
