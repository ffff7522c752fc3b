/*
 * Holds four optional text values of a listing fragment: category, current ad type, region and
 * subcategory.
 */
package ch.tutti.catalog.fragment

import androidx.compose.runtime.internal.StabilityInferred
import com.apollographql.apollo3.api.Fragment

@StabilityInferred(parameters = 1)
public data class ListingGravityParameters(
  public val category: String?,
  public val currentAdType: String?,
  public val region: String?,
  public val subcategory: String?,
) : Fragment.Data
