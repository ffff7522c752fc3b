/*
 * Required ad unit ID with an optional, nullable position type.
 */
package ch.tutti.catalog.fragment

import com.apollographql.apollo3.api.Fragment

public data class PlacementPositionFields(
  public val adUnitID: String,
  public val positionType: String?,
) : Fragment.Data
