/*
 * Object type descriptor carrying only its schema name, with no interfaces.
 */
package ch.tutti.graphql_tutti.type

import com.apollographql.apollo3.api.ObjectType

class ListingIntervalValue {
  companion object {
    val type: ObjectType = ObjectType.Builder("ListingIntervalValue").build()
  }
}
