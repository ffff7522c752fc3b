/*
 * Typed wrapper for an external link string, kept apart from other strings.
 */
package ch.tutti.pdp.ui.specs

@JvmInline
value class ExternalLink(val value: String)
