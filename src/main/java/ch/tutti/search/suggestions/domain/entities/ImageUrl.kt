/*
 * Wraps an image URL string in its own inline type, separate from other strings.
 */
package ch.tutti.search.suggestions.domain.entities

@JvmInline
value class ImageUrl(val value: String)
