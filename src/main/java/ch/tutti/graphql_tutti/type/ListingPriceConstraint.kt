/*
 * Keyed price range input; freeOnly is always required, while Absent bounds are omitted.
 */
package ch.tutti.graphql_tutti.type

import com.apollographql.apollo3.api.Optional

data class ListingPriceConstraint(
  val freeOnly: Boolean,
  val key: String,
  val max: Optional<Double?> = Optional.Absent,
  val min: Optional<Double?> = Optional.Absent
)
