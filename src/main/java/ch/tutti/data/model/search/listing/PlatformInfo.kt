/*
 * Identifies a platform that carries a listing by id, name and URL.
 */
package ch.tutti.data.model.search.listing

data class PlatformInfo(
    val id: String,
    val name: String,
    val url: String
)
