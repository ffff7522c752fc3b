/*
 * Declares the Time custom scalar, whose values are carried as java.util.Date.
 */
package ch.tutti.graphql_tutti.type

import com.apollographql.apollo3.api.CustomScalarType

class Time {
  companion object {
    val type: CustomScalarType = CustomScalarType(
      name = "Time",
      className = "java.util.Date"
    )
  }
}
