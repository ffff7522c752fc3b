/*
 * Exposes a shared Apollo ObjectType descriptor named ListingsConnectionEdge, with no declared
 * interfaces.
 */
package ch.tutti.graphql_tutti.type

import com.apollographql.apollo3.api.ObjectType

class ListingsConnectionEdge {
  companion object {
    val type: ObjectType = ObjectType.Builder("ListingsConnectionEdge").build()
  }
}
