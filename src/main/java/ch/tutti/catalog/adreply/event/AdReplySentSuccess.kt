/*
 * Ad reply event with no fields; only its type carries meaning.
 */
package ch.tutti.catalog.adreply.event

internal object AdReplySentSuccess : AdReplyViewModelEvent
