/*
 * Keyed location input; localities must be given, while an Absent radius is omitted.
 */
package ch.tutti.graphql_tutti.type

import com.apollographql.apollo3.api.Optional

data class ListingLocationConstraint(
  val key: String,
  val localities: List<String?>,
  val radius: Optional<Int?> = Optional.Absent
)
