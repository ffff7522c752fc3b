/*
 * Exposes a shared Apollo ObjectType descriptor named PlacementsAFSAdUnit, with no declared
 * interfaces.
 */
package ch.tutti.graphql_tutti.type

import com.apollographql.apollo3.api.ObjectType

class PlacementsAFSAdUnit {
  companion object {
    val type: ObjectType = ObjectType.Builder("PlacementsAFSAdUnit").build()
  }
}
