/*
 * Custom scalar descriptor that maps this schema ID type onto kotlin.String.
 */
package ch.tutti.graphql_tutti.type

import com.apollographql.apollo3.api.CustomScalarType

class ListingPropertyID {
  companion object {
    val type: CustomScalarType = CustomScalarType("ListingPropertyID", "kotlin.String")
  }
}
