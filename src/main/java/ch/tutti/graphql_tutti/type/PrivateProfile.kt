/*
 * Holds the Apollo schema descriptor for the GraphQL object type PrivateProfile.
 */
package ch.tutti.graphql_tutti.type

import com.apollographql.apollo3.api.ObjectType

class PrivateProfile {
    companion object {
        val type: ObjectType = ObjectType.Builder("PrivateProfile").build()
    }
}
