/*
 * Gson-mapped lookup tables, mostly string-to-string maps, with SerializedName mapping snake_case
 * JSON keys onto the Kotlin field names.
 */
package ch.tutti.segment.models

import com.google.gson.annotations.SerializedName

/**
 * squaredMeters nests one string-keyed Int map per outer key, while areas and mileage map their
 * keys to LookupArea and LookupMileage records.
 */
data class Lookup(
    internal val categories: Map<String, TaggingCategory>,
    internal val regions: Map<String, String>,
    @SerializedName("car_brands")
    internal val carBrands: Map<String, String>,
    @SerializedName("car_types")
    internal val carTypes: Map<String, String>,
    internal val color: Map<String, String>,
    @SerializedName("item_list_sort_order")
    internal val sortOrder: Map<String, String>,
    internal val areas: Map<String, LookupArea>,
    @SerializedName("sub_category_squared_meters")
    internal val squaredMeters: Map<String, Map<String, Int>>,
    internal val rooms: Map<String, String>,
    internal val mileage: Map<String, LookupMileage>
)
