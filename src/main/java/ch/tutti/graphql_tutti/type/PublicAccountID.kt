/*
 * Declares the GraphQL custom scalar PublicAccountID, which maps to kotlin.String on the client.
 */
package ch.tutti.graphql_tutti.type

import com.apollographql.apollo3.api.CustomScalarType

class PublicAccountID {
    companion object {
        val type: CustomScalarType = CustomScalarType("PublicAccountID", "kotlin.String")
    }
}
