/*
 * Gives category identifiers their own type while holding only the underlying string.
 */
package ch.tutti.data.model.categories

@JvmInline
value class CategoryID(val value: String)
