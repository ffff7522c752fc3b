/*
 * Groups image-related search arguments, which hold only an ImageHeight.
 */
package ch.tutti.common_domain.entities

data class SearchImageArguments(
    val imageHeight: ImageHeight
)
