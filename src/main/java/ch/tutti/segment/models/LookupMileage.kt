/*
 * Mileage range; JSON "min" and "max" map to minValue and maxValue.
 */
package ch.tutti.segment.models

import com.google.gson.annotations.SerializedName

data class LookupMileage(
    @SerializedName("max")
    internal val maxValue: Int,
    @SerializedName("min")
    internal val minValue: Int
)
