package ch.tutti.analytics.screen

import ch.tutti.analytics.common.Name
import ch.tutti.analytics.common.PropertyName
import ch.tutti.analytics.common.PropertyValue

public data class Screen(val name: Name, val properties: Map<PropertyName, PropertyValue>)
