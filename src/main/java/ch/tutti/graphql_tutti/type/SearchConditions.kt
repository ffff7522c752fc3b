/*
 * Holds the Apollo descriptor for the GraphQL interface SearchConditions, which SavedSearch
 * implements.
 */
package ch.tutti.graphql_tutti.type

import com.apollographql.apollo3.api.InterfaceType

class SearchConditions {
    companion object {
        val type: InterfaceType = InterfaceType.Builder("SearchConditions").build()
    }
}
