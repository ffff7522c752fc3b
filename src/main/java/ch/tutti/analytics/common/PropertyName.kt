package ch.tutti.analytics.common

@JvmInline
public value class PropertyName(public val value: String)
