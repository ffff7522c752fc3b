/*
 * Holds the Apollo schema descriptor for the GraphQL object type SavedSearchCreateResult.
 */
package ch.tutti.graphql_tutti.type

import com.apollographql.apollo3.api.ObjectType

class SavedSearchCreateResult {
    companion object {
        val type: ObjectType = ObjectType.Builder("SavedSearchCreateResult").build()
    }
}
