/*
 * Holds the tagging configuration parsed by Gson, where SerializedName maps underscored or
 * snake_case JSON keys onto the properties, and exposes getters that turn raw keys into label
 * values. Each getter reads one table under lookup and replaces a null result with a fallback, so
 * callers get an empty string or -1 instead of null.
 */
package ch.tutti.segment.models

import ch.tutti.segment.extensions.getIfKeyExists
import com.google.gson.annotations.SerializedName

data class SegmentConfig(
    @SerializedName("_documentation")
    internal val documentation: String = "",
    @SerializedName("_version")
    internal val version: String = "",
    internal val android: AndroidTagging,
    internal val lookup: Lookup,
    @SerializedName("property_definitions")
    internal val propertyDefinitions: Map<String, PropertyDefinition>,
    internal val traits: Map<String, TaggingTrait>
) {

    fun getRegion(key: String): String =
        lookup.regions.getIfKeyExists(key).orEmpty()

    fun getArea(key: String): String =
        lookup.areas.getIfKeyExists(key)?.area.orEmpty()

    fun getSubarea(areaKey: String, subareaKey: String): String =
        lookup.areas.getIfKeyExists(areaKey)?.subareas?.getIfKeyExists(subareaKey).orEmpty()

    fun getTopCategory(key: String): String =
        lookup.categories.getIfKeyExists(key)?.itemTopCategory.orEmpty()

    fun getSubCategory(key: String): String =
        lookup.categories.getIfKeyExists(key)?.itemSubCategory.orEmpty()

    fun getCarBrand(key: String): String =
        lookup.carBrands.getIfKeyExists(key).orEmpty()

    fun getCarType(key: String): String =
        lookup.carTypes.getIfKeyExists(key).orEmpty()

    fun getColor(key: String): String =
        lookup.color.getIfKeyExists(key).orEmpty()

    /**
     * The subcategory picks the inner table before the key is looked up in it, so swapped
     * arguments miss; if either level yields null, the result is -1.
     */
    fun getSquaredMeters(key: String, subcategory: String): Int =
        lookup.squaredMeters.getIfKeyExists(subcategory)?.getIfKeyExists(key) ?: -1

    fun getRooms(key: String): String =
        lookup.rooms.getIfKeyExists(key).orEmpty()

    /**
     * Unlike the other getters, this one returns the value untyped as Any and falls back to an
     * empty string, so callers must handle whatever type the table holds.
     */
    fun getMileage(key: String): Any =
        lookup.mileage.getIfKeyExists(key) ?: ""
}
