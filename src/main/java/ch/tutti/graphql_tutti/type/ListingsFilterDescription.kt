/*
 * Exposes the Apollo InterfaceType descriptor for ListingsFilterDescription, which
 * ListingSingleSelectFilter implements.
 */
package ch.tutti.graphql_tutti.type

import com.apollographql.apollo3.api.InterfaceType

class ListingsFilterDescription {
  companion object {
    val type: InterfaceType = InterfaceType.Builder("ListingsFilterDescription").build()
  }
}
