/*
 * Inputs for one rotation request: the file reference and a rotation value.
 */
package ch.tutti.ad_insertion.data.datasources

data class RotateListingImageParams(
    val file: String,
    val rotation: Int,
)
