/*
 * Exposes the Apollo ObjectType descriptor for ListingSingleSelectFilter, which implements both
 * the ListingSelectFilter and ListingsFilterDescription interfaces.
 */
package ch.tutti.graphql_tutti.type

import com.apollographql.apollo3.api.ObjectType

class ListingSingleSelectFilter {
  companion object {
    val type: ObjectType =
        ObjectType.Builder("ListingSingleSelectFilter").interfaces(listOf(ListingSelectFilter.type,
        ListingsFilterDescription.type)).build()
  }
}
