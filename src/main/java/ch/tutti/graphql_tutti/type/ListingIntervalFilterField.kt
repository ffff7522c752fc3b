/*
 * Object type descriptor holding just its schema name and no interfaces.
 */
package ch.tutti.graphql_tutti.type

import com.apollographql.apollo3.api.ObjectType

class ListingIntervalFilterField {
  companion object {
    val type: ObjectType = ObjectType.Builder("ListingIntervalFilterField").build()
  }
}
