/*
 * Gives a postcode string its own inline type, usually stored unboxed.
 */
package ch.tutti.data.model.ad

@JvmInline
value class Postcode(val value: String)
