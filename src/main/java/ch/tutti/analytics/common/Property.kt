package ch.tutti.analytics.common

public data class Property(val name: PropertyName, val value: PropertyValue)
