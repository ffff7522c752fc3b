/*
 * Holds the Apollo schema descriptor for the GraphQL object type PlacementsPosition.
 */
package ch.tutti.graphql_tutti.type

import com.apollographql.apollo3.api.ObjectType

class PlacementsPosition {
    companion object {
        val type: ObjectType = ObjectType.Builder("PlacementsPosition").build()
    }
}
