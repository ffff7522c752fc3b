/*
 * Holds the Apollo schema descriptor for the GraphQL object type SavedSearchMarkAsReadResult.
 */
package ch.tutti.graphql_tutti.type

import com.apollographql.apollo3.api.ObjectType

class SavedSearchMarkAsReadResult {
    companion object {
        val type: ObjectType = ObjectType.Builder("SavedSearchMarkAsReadResult").build()
    }
}
