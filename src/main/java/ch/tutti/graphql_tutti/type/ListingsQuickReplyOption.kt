/*
 * Exposes a shared Apollo ObjectType descriptor named ListingsQuickReplyOption, with no declared
 * interfaces.
 */
package ch.tutti.graphql_tutti.type

import com.apollographql.apollo3.api.ObjectType

class ListingsQuickReplyOption {
  companion object {
    val type: ObjectType = ObjectType.Builder("ListingsQuickReplyOption").build()
  }
}
