/*
 * Inline wrapper that keeps item ids apart from other strings in signatures.
 */
package ch.tutti.data.model.ad

@JvmInline
value class ItemId(val value: String)
