/*
 * Data for a GraphQL fragment that selects one non-null ad unit id.
 */
package ch.tutti.catalog.fragment

import com.apollographql.apollo3.api.Fragment

data class AfsFields(
  val adUnitID: String
) : Fragment.Data
