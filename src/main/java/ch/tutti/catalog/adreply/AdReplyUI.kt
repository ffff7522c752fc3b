/*
 * Closed set of ad reply UI variants that carry no data.
 */
package ch.tutti.catalog.adreply

sealed class AdReplyUI {
  object DefaultUI : AdReplyUI()
  object CarForYouUI : AdReplyUI()
}
