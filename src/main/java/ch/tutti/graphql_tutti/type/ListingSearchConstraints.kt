/*
 * Groups four optional constraint lists (intervals, locations, prices and strings) into one input
 * value.
 */
package ch.tutti.graphql_tutti.type

import com.apollographql.apollo3.api.Optional

/**
 * Each field defaults to Optional.Absent, which is distinct from Optional.Present(null), an
 * explicit null.
 */
data class ListingSearchConstraints(
  val intervals: Optional<List<ListingIntervalConstraint>?> = Optional.Absent,
  val locations: Optional<List<ListingLocationConstraint>?> = Optional.Absent,
  val prices: Optional<List<ListingPriceConstraint>?> = Optional.Absent,
  val strings: Optional<List<ListingStringConstraint>?> = Optional.Absent
)
