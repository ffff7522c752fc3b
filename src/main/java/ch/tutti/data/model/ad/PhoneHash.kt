/*
 * Gives a phone hash string its own type, usually stored unboxed.
 */
package ch.tutti.data.model.ad

@JvmInline
value class PhoneHash(val value: String)
