/*
 * Object type descriptor whose only declared interface is ListingsFilterDescription.
 */
package ch.tutti.graphql_tutti.type

import com.apollographql.apollo3.api.ObjectType

class ListingIntervalFilter {
  companion object {
    val type: ObjectType = ObjectType.Builder("ListingIntervalFilter").interfaces(listOf(ListingsFilterDescription.type)).build()
  }
}
