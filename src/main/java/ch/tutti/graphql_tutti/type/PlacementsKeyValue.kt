/*
 * Holds the Apollo schema descriptor for the GraphQL object type PlacementsKeyValue.
 */
package ch.tutti.graphql_tutti.type

import com.apollographql.apollo3.api.ObjectType

/**
 * placement key value object
 */
class PlacementsKeyValue {
    companion object {
        val type: ObjectType = ObjectType.Builder("PlacementsKeyValue").build()
    }
}
