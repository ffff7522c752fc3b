/*
 * Registers the LocalityID custom scalar, which maps to kotlin.String on the Kotlin side.
 */
package ch.tutti.graphql_tutti.type

import com.apollographql.apollo3.api.CustomScalarType

class LocalityID {
  companion object {
    val type: CustomScalarType = CustomScalarType("LocalityID", "kotlin.String")
  }
}
