/*
 * Holds one select option's fragment data, keeping __typename beside a required value.
 */
package ch.tutti.catalog.fragment

import com.apollographql.apollo3.api.Fragment

data class SelectOptionFields(
  val __typename: String,
  val value: String,
  val label: String?,
) : Fragment.Data
