/*
 * Describes a location as a required region plus an optional area and sub-area, each name paired
 * with a numeric id.
 */
package ch.tutti.data.model.search.listing

data class BlocketLocation(
    val region: String,
    val regionId: Int,
    val area: String?,
    val areaId: Int?,
    val subArea: String?,
    val subAreaId: Int?,
)
