/*
 * Object type descriptor whose single declared interface is ListingsFilterDescription.
 */
package ch.tutti.graphql_tutti.type

import com.apollographql.apollo3.api.ObjectType

class ListingPricingFilter {
  companion object {
    val type: ObjectType = ObjectType.Builder("ListingPricingFilter").interfaces(listOf(ListingsFilterDescription.type)).build()
  }
}
