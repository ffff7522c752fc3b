/*
 * Exposes a shared Apollo ObjectType descriptor for ListingSearchResultSEOInformation, with no
 * declared interfaces.
 */
package ch.tutti.graphql_tutti.type

import com.apollographql.apollo3.api.ObjectType

class ListingSearchResultSEOInformation {
  companion object {
    val type: ObjectType = ObjectType.Builder("ListingSearchResultSEOInformation").build()
  }
}
