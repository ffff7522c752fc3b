/*
 * Gson model reading capitalized JSON keys into category names; either name may be null.
 */
package ch.tutti.segment.models

import com.google.gson.annotations.SerializedName

data class TaggingCategory(
    @SerializedName("ItemSubCategory")
    internal val itemSubCategory: String?,
    @SerializedName("ItemTopCategory")
    internal val itemTopCategory: String?
)
