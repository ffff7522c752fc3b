/*
 * Holds the lower and upper numeric limits of an interval fragment, and either limit may be null.
 */
package ch.tutti.catalog.fragment

import androidx.compose.runtime.internal.StabilityInferred
import com.apollographql.apollo3.api.Fragment

@StabilityInferred(parameters = 1)
public data class IntervalTypeTextFields(
  val minLimit: Double?,
  val maxLimit: Double?,
) : Fragment.Data
