/*
 * Union descriptor with three possible members: external link, external text and text replies.
 */
package ch.tutti.graphql_tutti.type

import com.apollographql.apollo3.api.UnionType

class ListingReply {
  companion object {
    val type: UnionType = UnionType("ListingReply", ListingExternalLinkReply.type, ListingExternalTextReply.type, ListingTextReply.type)
  }
}
