/*
 * Wraps the room count as text that nothing here parses or validates.
 */
package ch.tutti.pdp.ui.specs

@JvmInline
internal value class Rooms(val value: String)
