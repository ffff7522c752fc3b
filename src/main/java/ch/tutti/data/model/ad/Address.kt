/*
 * Inline value class that types an address string without a wrapper object where possible.
 */
package ch.tutti.data.model.ad

@JvmInline
value class Address(val value: String)
