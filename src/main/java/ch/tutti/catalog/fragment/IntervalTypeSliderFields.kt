/*
 * Holds a slider interval's start and end values as parsed fragment data.
 */
package ch.tutti.catalog.fragment

import com.apollographql.apollo3.api.Fragment

data class IntervalTypeSliderFields(
  val sliderStart: Double,
  val sliderEnd: Double
) : Fragment.Data
