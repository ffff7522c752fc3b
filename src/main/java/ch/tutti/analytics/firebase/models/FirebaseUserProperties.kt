/*
 * Holds five optional user attributes, all null by default; EMPTY is one shared instance with
 * every field null.
 */
package ch.tutti.analytics.firebase.models

internal data class FirebaseUserProperties(
    val id: String? = null,
    val createdAt: String? = null,
    val brivetroBid: String? = null,
    val userLanguage: String? = null,
    val accountRegion: String? = null
) {
    companion object {
        val EMPTY = FirebaseUserProperties()
    }
}
