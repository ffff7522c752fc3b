/*
 * Gives a category name string its own type, distinct from CategoryId despite both wrapping
 * String.
 */
package ch.tutti.common_domain.entities.saved_searches

@JvmInline
value class CategoryName(val value: String)
