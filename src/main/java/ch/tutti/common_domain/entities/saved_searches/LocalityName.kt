/*
 * Gives a locality name string its own type; SavedSearch holds a nullable list of them.
 */
package ch.tutti.common_domain.entities.saved_searches

@JvmInline
value class LocalityName(val value: String)
