/*
 * Typed wrapper for size text, public, unlike the Rooms and RegisteredYear wrappers.
 */
package ch.tutti.pdp.ui.specs

@JvmInline
public value class Size(val value: String)
