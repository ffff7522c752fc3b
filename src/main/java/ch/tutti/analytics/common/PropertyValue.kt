package ch.tutti.analytics.common

public data class PropertyValue(public val value: Any)
