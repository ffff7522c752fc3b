/*
 * Inline wrapper that keeps image URLs apart from other strings in signatures.
 */
package ch.tutti.data.model.ad

@JvmInline
value class ImageUrl(val value: String)
