package ch.tutti.analytics.event

import ch.tutti.analytics.common.Name
import ch.tutti.analytics.common.PropertyName
import ch.tutti.analytics.common.PropertyValue

public data class Event(val name: Name, val properties: Map<PropertyName, PropertyValue>)
