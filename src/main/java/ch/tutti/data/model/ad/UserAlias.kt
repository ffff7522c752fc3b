/*
 * Typed wrapper for a user alias string, inlined to a bare String where possible.
 */
package ch.tutti.data.model.ad

@JvmInline
value class UserAlias(val value: String)
