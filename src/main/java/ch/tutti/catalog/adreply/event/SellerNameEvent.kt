package ch.tutti.catalog.adreply.event

/**
 * The seller's name, shown as the reply's recipient.
 */
internal data class SellerNameEvent(val value: String) : AdReplyViewModelEvent
