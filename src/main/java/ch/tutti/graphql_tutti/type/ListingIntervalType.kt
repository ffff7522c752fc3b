/*
 * Union descriptor whose only possible members are the slider and text object types.
 */
package ch.tutti.graphql_tutti.type

import com.apollographql.apollo3.api.UnionType

class ListingIntervalType {
  companion object {
    val type: UnionType = UnionType("ListingIntervalType", ListingIntervalTypeSlider.type, ListingIntervalTypeText.type)
  }
}
