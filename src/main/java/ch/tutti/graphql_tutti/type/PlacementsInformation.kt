/*
 * Holds the Apollo schema descriptor for the GraphQL object type PlacementsInformation.
 */
package ch.tutti.graphql_tutti.type

import com.apollographql.apollo3.api.ObjectType

class PlacementsInformation {
    companion object {
        val type: ObjectType = ObjectType.Builder("PlacementsInformation").build()
    }
}
