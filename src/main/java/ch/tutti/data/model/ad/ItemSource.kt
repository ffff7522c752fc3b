/*
 * Inline wrapper that keeps item sources apart from other strings in signatures.
 */
package ch.tutti.data.model.ad

@JvmInline
value class ItemSource(val value: String)
