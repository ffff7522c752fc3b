/*
 * Object type descriptor declaring two interfaces, ListingSelectFilter and
 * ListingsFilterDescription, in that order.
 */
package ch.tutti.graphql_tutti.type

import com.apollographql.apollo3.api.ObjectType

class ListingMultiSelectFilter {
  companion object {
    val type: ObjectType = ObjectType.Builder("ListingMultiSelectFilter").interfaces(listOf(ListingSelectFilter.type, ListingsFilterDescription.type)).build()
  }
}
