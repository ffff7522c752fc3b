/*
 * Object type descriptor without interfaces, one of ListingIntervalType's two union members.
 */
package ch.tutti.graphql_tutti.type

import com.apollographql.apollo3.api.ObjectType

class ListingIntervalTypeSlider {
  companion object {
    val type: ObjectType = ObjectType.Builder("ListingIntervalTypeSlider").build()
  }
}
