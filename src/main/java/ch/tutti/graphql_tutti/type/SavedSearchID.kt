/*
 * Declares the GraphQL custom scalar SavedSearchID, which maps to kotlin.String on the client.
 */
package ch.tutti.graphql_tutti.type

import com.apollographql.apollo3.api.CustomScalarType

class SavedSearchID {
    companion object {
        val type: CustomScalarType = CustomScalarType("SavedSearchID", "kotlin.String")
    }
}
