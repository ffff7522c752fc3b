/*
 * Singleton ad reply event with no data beyond its type.
 */
package ch.tutti.catalog.adreply.event

internal object LaunchLoginActivity : AdReplyViewModelEvent
