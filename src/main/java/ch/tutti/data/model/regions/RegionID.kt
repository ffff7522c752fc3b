/*
 * Typed wrapper for a region identifier string, usually compiled to the bare String.
 */
package ch.tutti.data.model.regions

@JvmInline
value class RegionID(
    val value: String,
)
