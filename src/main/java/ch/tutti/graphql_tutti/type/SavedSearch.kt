/*
 * Describes the GraphQL object type SavedSearch, which implements the SearchConditions interface
 * descriptor.
 */
package ch.tutti.graphql_tutti.type

import com.apollographql.apollo3.api.ObjectType

class SavedSearch {
    companion object {
        val type: ObjectType = ObjectType.Builder("SavedSearch").interfaces(listOf(ch.tutti.graphql_tutti.type.SearchConditions.type)).build()
    }
}
