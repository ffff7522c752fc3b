/*
 * Models the ways an ad reply can fail as a closed hierarchy, so callers can match exhaustively on
 * login required, field errors, either blocking direction, or an unknown cause that keeps the
 * original throwable.
 */
package ch.tutti.catalog.adreply

sealed class AdReplyException(origin: Throwable?) : Throwable(origin) {
  object LoginRequiredException :
    AdReplyException((IllegalArgumentException("Login required")))

  data class FormException(
    val errors: List<FormFieldError> = emptyList(),
    private val origin: Throwable? = null
  ) : AdReplyException(origin)

  sealed class AdReplyBlockedException : ch.tutti.catalog.adreply.AdReplyException(null) {
    object BuyerBlockedSeller : AdReplyBlockedException()
    object SellerBlockedBuyer : AdReplyBlockedException()
  }

  data class Unknown(private val origin: Throwable?) : AdReplyException(origin)
}
