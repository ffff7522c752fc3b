/*
 * Inline value class typing a badge id string apart from other strings.
 */
package ch.tutti.data.model.ad

@JvmInline
@Suppress("unused")
value class BadgeId(val value: String)
