/*
 * Interface type descriptor with no supertypes; ListingPropertyText declares that it implements
 * it.
 */
package ch.tutti.graphql_tutti.type

import com.apollographql.apollo3.api.InterfaceType

class ListingPropertyDescription {
  companion object {
    val type: InterfaceType = InterfaceType.Builder("ListingPropertyDescription").build()
  }
}
