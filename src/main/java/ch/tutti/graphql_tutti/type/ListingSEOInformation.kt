/*
 * Exposes a shared Apollo ObjectType descriptor named ListingSEOInformation, with no declared
 * interfaces.
 */
package ch.tutti.graphql_tutti.type

import com.apollographql.apollo3.api.ObjectType

class ListingSEOInformation {
  companion object {
    val type: ObjectType = ObjectType.Builder("ListingSEOInformation").build()
  }
}
