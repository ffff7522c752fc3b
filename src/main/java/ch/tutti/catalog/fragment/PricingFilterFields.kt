/*
 * Holds a parsed pricing filter: an optional price range with a free-only flag, optional
 * placeholders for the min and max inputs, and a non-null description fragment.
 */
package ch.tutti.catalog.fragment

import com.apollographql.apollo3.api.Fragment

data class PricingFilterFields(
  val __typename: String,
  val pricingValue: PricingValue?,
  val minField: MinField?,
  val maxField: MaxField?,
  val filterDescriptionFields: FilterDescriptionFields,
) : Fragment.Data {
  data class PricingValue(
    val min: Double?,
    val max: Double?,
    val freeOnly: Boolean?,
  )

  data class MinField(
    val placeholder: String?,
  )

  data class MaxField(
    val placeholder: String?,
  )
}
