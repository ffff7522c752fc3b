/*
 * Object type descriptor that declares ListingsFilterDescription as its only interface.
 */
package ch.tutti.graphql_tutti.type

import com.apollographql.apollo3.api.ObjectType

class ListingLocationFilter {
  companion object {
    val type: ObjectType = ObjectType.Builder("ListingLocationFilter").interfaces(listOf(ListingsFilterDescription.type)).build()
  }
}
