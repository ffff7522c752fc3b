/*
 * Exposes a shared Apollo ObjectType descriptor named ListingTextReply, with no declared
 * interfaces.
 */
package ch.tutti.graphql_tutti.type

import com.apollographql.apollo3.api.ObjectType

class ListingTextReply {
  companion object {
    val type: ObjectType = ObjectType.Builder("ListingTextReply").build()
  }
}
