package ch.tutti.analytics.common

/**
 * The private constructor keeps construction inside this class; the data class still exposes copy.
 */
public data class UserIdentifier private constructor(
  val id: Identifier,
  val properties: Map<PropertyName, PropertyValue>,
)
