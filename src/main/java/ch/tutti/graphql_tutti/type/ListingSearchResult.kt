/*
 * Exposes the Apollo ObjectType descriptor for ListingSearchResult, declaring that it implements
 * SearchConditions.
 */
package ch.tutti.graphql_tutti.type

import com.apollographql.apollo3.api.ObjectType

class ListingSearchResult {
  companion object {
    val type: ObjectType = ObjectType.Builder("ListingSearchResult").interfaces(listOf(SearchConditions.type)).build()
  }
}
