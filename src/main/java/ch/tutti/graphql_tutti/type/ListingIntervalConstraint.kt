/*
 * Keyed numeric range input; any bound left as Absent is omitted from the request.
 */
package ch.tutti.graphql_tutti.type

import com.apollographql.apollo3.api.Optional

data class ListingIntervalConstraint(
  val key: String,
  val max: Optional<Double?> = Optional.Absent,
  val min: Optional<Double?> = Optional.Absent
)
