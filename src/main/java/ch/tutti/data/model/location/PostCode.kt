/*
 * Single-field data holder wrapping the integer plz, with equality based on that value.
 */
package ch.tutti.data.model.location

data class PostCode(
    val plz: Int,
)
