/*
 * Wraps the registration year as text that nothing here parses or validates.
 */
package ch.tutti.pdp.ui.specs

@JvmInline
internal value class RegisteredYear(val value: String)
