/*
 * Exposes a shared Apollo ObjectType descriptor named PlacementsAFSInformation, with no declared
 * interfaces.
 */
package ch.tutti.graphql_tutti.type

import com.apollographql.apollo3.api.ObjectType

class PlacementsAFSInformation {
  companion object {
    val type: ObjectType = ObjectType.Builder("PlacementsAFSInformation").build()
  }
}
