/*
 * Wraps a username string as an inline value type, keeping it apart from plain strings.
 */
package ch.tutti.data.model.authentication

@JvmInline
value class Username(val value: String)
