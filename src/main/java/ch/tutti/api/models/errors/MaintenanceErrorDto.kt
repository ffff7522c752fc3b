/*
 * Holds an optional ActionErrorDto and an optional URL string.
 */
package ch.tutti.api.models.errors

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class MaintenanceErrorDto(
    public val error: ActionErrorDto?,
    public val url: String?,
)
