/*
 * Field-free singleton ad reply event; its type alone is the signal.
 */
package ch.tutti.catalog.adreply.event

internal object AllowDismissState : AdReplyViewModelEvent
