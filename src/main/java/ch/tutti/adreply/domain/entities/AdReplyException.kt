/*
 * Models ad reply failures as a sealed hierarchy, so a when over it can cover blocked contacts,
 * required login, per-field form errors and unknown causes exhaustively.
 */
package ch.tutti.adreply.domain.entities

sealed class AdReplyException(origin: Throwable?) : Throwable() {
    /**
     * Blocked cases carry no cause, and each side is a singleton.
     */
    sealed class AdReplyBlockedException : AdReplyException(null) {
        object BuyerBlockedSeller : AdReplyBlockedException()
        object SellerBlockedBuyer : AdReplyBlockedException()
    }

    data class Unknown(val origin: Throwable?) : AdReplyException(origin)
    object LoginRequiredException : AdReplyException(IllegalArgumentException("Login required"))
    data class FormException(
        val errors: List<FormFieldError> = emptyList(),
        val origin: Throwable? = null,
    ) :
        AdReplyException(origin)
}
