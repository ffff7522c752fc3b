/*
 * Exposes the Apollo InterfaceType descriptor for ListingSelectFilter, which
 * ListingSingleSelectFilter declares as an interface.
 */
package ch.tutti.graphql_tutti.type

import com.apollographql.apollo3.api.InterfaceType

class ListingSelectFilter {
  companion object {
    val type: InterfaceType = InterfaceType.Builder("ListingSelectFilter").build()
  }
}
