/*
 * Gives a category id string its own type; @JvmInline lets it mostly run as a bare String.
 */
package ch.tutti.common_domain.entities.saved_searches

@JvmInline
value class CategoryId(val value: String)
