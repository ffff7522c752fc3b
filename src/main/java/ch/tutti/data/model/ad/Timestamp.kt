/*
 * Typed wrapper for a Long timestamp, inlined to a bare Long where possible.
 */
package ch.tutti.data.model.ad

@JvmInline
value class Timestamp(val value: Long)
