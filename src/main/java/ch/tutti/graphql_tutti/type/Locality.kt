/*
 * Exposes a shared Apollo ObjectType descriptor named Locality, with no declared interfaces.
 */
package ch.tutti.graphql_tutti.type

import com.apollographql.apollo3.api.ObjectType

class Locality {
  companion object {
    val type: ObjectType = ObjectType.Builder("Locality").build()
  }
}
