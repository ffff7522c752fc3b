/*
 * Object type descriptor without interfaces, the other ListingIntervalType union member.
 */
package ch.tutti.graphql_tutti.type

import com.apollographql.apollo3.api.ObjectType

class ListingIntervalTypeText {
  companion object {
    val type: ObjectType = ObjectType.Builder("ListingIntervalTypeText").build()
  }
}
