/*
 * Holds the Apollo schema descriptor for the GraphQL object type SavedSearchDeleteResult.
 */
package ch.tutti.graphql_tutti.type

import com.apollographql.apollo3.api.ObjectType

class SavedSearchDeleteResult {
    companion object {
        val type: ObjectType = ObjectType.Builder("SavedSearchDeleteResult").build()
    }
}
