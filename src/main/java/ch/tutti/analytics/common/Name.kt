package ch.tutti.analytics.common

@JvmInline
public value class Name(public val value: String)
