/*
 * Holds the parsed shape of a location filter: an optional value whose optional list of
 * possibly-null localities each carry a required name.
 */
package ch.tutti.saved_searches.fragment

import androidx.compose.runtime.internal.StabilityInferred
import com.apollographql.apollo3.api.Fragment

@StabilityInferred(parameters = 0)
data class LocationFilterFields(
  val locationValue: LocationValue?
) : Fragment.Data {
  @StabilityInferred(parameters = 0)
  data class LocationValue(
    val selectedLocalities: List<SelectedLocality?>?
  )

  @StabilityInferred(parameters = 1)
  data class SelectedLocality(
    val name: String
  )
}
