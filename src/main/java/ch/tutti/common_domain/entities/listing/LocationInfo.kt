/*
 * Mutable, serializable listing location whose fields all have defaults, so it can be built empty.
 */
package ch.tutti.common_domain.entities.listing

import java.io.Serializable

data class LocationInfo(
    var address: String? = null,
    var areaId: String? = null,
    var area: String? = null,
    var plz: String? = "",
    var regionId: Int = 0,
    var regionName: String? = null,
    var subareaId: String? = null,
    var subarea: String? = null,
) : Serializable
