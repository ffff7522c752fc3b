/*
 * Turns the properties into a map keyed by field name, where null fields stay as keys with null
 * values.
 */
package ch.tutti.analytics.firebase.models

internal fun FirebaseUserProperties.toMap(): Map<String, String?> {
    return mapOf(
        "id" to id,
        "createdAt" to createdAt,
        "brivetroBid" to brivetroBid,
        "userLanguage" to userLanguage,
        "accountRegion" to accountRegion
    )
}
