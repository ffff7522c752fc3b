/*
 * Inline class giving a raw id string its own type.
 */
package ch.tutti.analytics.common

@JvmInline
public value class Identifier(public val value: String)
