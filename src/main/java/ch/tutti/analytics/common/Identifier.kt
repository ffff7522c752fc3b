package ch.tutti.analytics.common

/**
 * The private constructor means instances come only from code inside this class.
 */
@JvmInline
public value class Identifier private constructor(public val value: String)
