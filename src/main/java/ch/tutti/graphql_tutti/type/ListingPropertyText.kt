/*
 * Object type descriptor implementing ListingPropertyDescription and forming the sole member of
 * ListingProperty.
 */
package ch.tutti.graphql_tutti.type

import com.apollographql.apollo3.api.ObjectType

class ListingPropertyText {
  companion object {
    val type: ObjectType = ObjectType.Builder("ListingPropertyText").interfaces(listOf(ListingPropertyDescription.type)).build()
  }
}
