/*
 * Exposes a shared Apollo ObjectType descriptor named ListingsConnection, with no declared
 * interfaces.
 */
package ch.tutti.graphql_tutti.type

import com.apollographql.apollo3.api.ObjectType

class ListingsConnection {
  companion object {
    val type: ObjectType = ObjectType.Builder("ListingsConnection").build()
  }
}
