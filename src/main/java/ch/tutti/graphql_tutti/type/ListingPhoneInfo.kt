/*
 * Object type descriptor holding only its schema name, with no interfaces.
 */
package ch.tutti.graphql_tutti.type

import com.apollographql.apollo3.api.ObjectType

class ListingPhoneInfo {
  companion object {
    val type: ObjectType = ObjectType.Builder("ListingPhoneInfo").build()
  }
}
