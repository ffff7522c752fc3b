/*
 * Object type descriptor with a schema name and no declared interfaces.
 */
package ch.tutti.graphql_tutti.type

import com.apollographql.apollo3.api.ObjectType

class ListingLocationFilterValue {
  companion object {
    val type: ObjectType = ObjectType.Builder("ListingLocationFilterValue").build()
  }
}
