/*
 * Object type descriptor carrying just its schema name and no interfaces.
 */
package ch.tutti.graphql_tutti.type

import com.apollographql.apollo3.api.ObjectType

class ListingPricingFilterValue {
  companion object {
    val type: ObjectType = ObjectType.Builder("ListingPricingFilterValue").build()
  }
}
