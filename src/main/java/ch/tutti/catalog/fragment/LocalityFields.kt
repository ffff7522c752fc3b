/*
 * Holds the three locality values a response adapter reads from JSON.
 */
package ch.tutti.catalog.fragment

import com.apollographql.apollo3.api.Fragment

data class LocalityFields(
  val localityID: String,
  val name: String,
  val localityType: String?,
) : Fragment.Data
