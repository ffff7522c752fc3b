/*
 * Field-free singleton ad reply event; its type alone is the signal.
 */
package ch.tutti.catalog.adreply.event

internal object ForbidDismissState : AdReplyViewModelEvent
