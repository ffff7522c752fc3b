/*
 * Holds the data of a single-select filter fragment, together with its options and the filter
 * description fields it includes.
 */
package ch.tutti.catalog.fragment

import com.apollographql.apollo3.api.Fragment

@Suppress("RemoveRedundantBackticks", "ObjectPropertyName", "ClassName", "DEPRECATION", "UNCHECKED_CAST")
data class SingleSelectFilterFields(
  val __typename: String,
  val placeholder: String?,
  val inline: Boolean?,
  val selectedOption: String?,
  val options: List<Option?>?,
  val filterDescriptionFields: FilterDescriptionFields
) : Fragment.Data {
  /**
   * Each option keeps its typename next to the option fragment it includes.
   */
  data class Option(
    val __typename: String,
    val selectOptionFields: SelectOptionFields
  )
}
