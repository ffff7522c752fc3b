/*
 * Pairs a required string key with a required list of string values.
 */
package ch.tutti.graphql_tutti.type

data class ListingStringConstraint(
  val key: String,
  val `value`: List<String>
)
