/*
 * Types the saved search id string, so it cannot be swapped with CategoryId.
 */
package ch.tutti.common_domain.entities.saved_searches

@JvmInline
value class SavedSearchID(
    val value: String,
)
