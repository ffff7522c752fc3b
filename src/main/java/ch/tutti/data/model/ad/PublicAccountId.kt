/*
 * Gives a public account id string its own inline type, usually unboxed.
 */
package ch.tutti.data.model.ad

@JvmInline
value class PublicAccountId(val value: String)
