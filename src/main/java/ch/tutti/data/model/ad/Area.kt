/*
 * Area entry with a required id and a nullable value.
 */
package ch.tutti.data.model.ad

data class Area(
    val id: String,
    val value: String?,
)
