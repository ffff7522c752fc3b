/*
 * Holds a multi-select filter's values, with the filter description and each option's fields kept
 * as nested fragment objects.
 */
package ch.tutti.catalog.fragment

import com.apollographql.apollo3.api.Fragment

data class MultiSelectFilterFields(
  val __typename: String,
  val placeholder: String?,
  val inline: Boolean?,
  val selectedOptions: List<String?>?,
  val options: List<Option?>?,
  val filterDescriptionFields: FilterDescriptionFields,
) : Fragment.Data {
  data class Option(
    val __typename: String,
    val selectOptionFields: SelectOptionFields,
  )
}
