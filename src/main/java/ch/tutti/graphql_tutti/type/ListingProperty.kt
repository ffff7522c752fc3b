/*
 * Union descriptor with a single possible member, the ListingPropertyText object type.
 */
package ch.tutti.graphql_tutti.type

import com.apollographql.apollo3.api.UnionType

class ListingProperty {
  companion object {
    val type: UnionType = UnionType("ListingProperty", ListingPropertyText.type)
  }
}
