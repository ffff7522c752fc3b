/*
 * Holds the Apollo schema descriptor for the GraphQL object type SavedSearchUpdateResult.
 */
package ch.tutti.graphql_tutti.type

import com.apollographql.apollo3.api.ObjectType

class SavedSearchUpdateResult {
    companion object {
        val type: ObjectType = ObjectType.Builder("SavedSearchUpdateResult").build()
    }
}
