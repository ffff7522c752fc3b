/*
 * Pairs a user's Identifier with properties, as passed to AnalyticsDispatcher.login.
 */
package ch.tutti.analytics.common

public data class UserIdentifier(
  val id: Identifier,
  val properties: Map<PropertyName, PropertyValue>,
)
