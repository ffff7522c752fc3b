/*
 * Holds the CatalogLocationFilterFields fragment: an optional placeholder and location value
 * (selected localities plus radius), alongside the embedded filter description fields.
 */
package ch.tutti.catalog.fragment

import com.apollographql.apollo3.api.Fragment

data class CatalogLocationFilterFields(
  val __typename: String,
  val placeholder: String?,
  val locationValue: LocationValue?,
  val filterDescriptionFields: FilterDescriptionFields,
) : Fragment.Data {
  data class SelectedLocality(
    val __typename: String,
    val localityFields: LocalityFields,
  )

  data class LocationValue(
    val selectedLocalities: List<SelectedLocality?>?,
    val radius: Int?,
  )
}
