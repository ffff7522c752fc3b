/*
 * Exposes a shared Apollo ObjectType descriptor named PageInfo, with no declared interfaces.
 */
package ch.tutti.graphql_tutti.type

import com.apollographql.apollo3.api.ObjectType

class PageInfo {
  companion object {
    val type: ObjectType = ObjectType.Builder("PageInfo").build()
  }
}
