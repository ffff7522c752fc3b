/*
 * Form field for picking a set of localities, whose preselection Moshi reads from default_value
 * and which is empty when absent.
 */
package ch.tutti.data.model.dform

import ch.tutti.data.model.ad.realestate.Locality
import com.squareup.moshi.Json

data class LocationSelectField(
    override val key: String,
    val label: String = "",
    @Json(name = "default_value") val defaultValues: Set<Locality> = emptySet(),
) : FormField(key)
