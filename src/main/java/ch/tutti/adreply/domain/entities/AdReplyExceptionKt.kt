/*
 * Turns errors from an ad reply request into AdReplyException: unauthenticated errors mean login
 * is required, network errors are judged by the error parameters in their body, and everything
 * else becomes Unknown.
 */
package ch.tutti.adreply.domain.entities

import ch.tutti.adreply.ui.AdReplyFormField
import ch.tutti.api.models.errors.ErrorParameterDto
import ch.tutti.common_domain.error.UnauthenticatedException
import ch.tutti.data.api.network.DescriptiveNetworkException

fun wrapAsAdReplyException(exception: Throwable?) = when (exception) {
    is UnauthenticatedException -> AdReplyException.LoginRequiredException
    is DescriptiveNetworkException -> exception.toAdReplyException()
    else -> AdReplyException.Unknown(exception)
}

fun DescriptiveNetworkException.toAdReplyException() = extractMessage()

fun DescriptiveNetworkException.extractMessage(): AdReplyException {
    // With no body there is nothing to inspect, so the exception itself becomes the Unknown cause.
    val body = body ?: return AdReplyException.Unknown(this)

    // Checked in order: login-required beats a block, and a block beats field errors, whatever
    // other parameters sit beside them.
    return when {
        body.parameters.find { it.error == "ERROR_COPY_ONLY_IF_LOGGED_IN" } != null -> AdReplyException.LoginRequiredException
        body.parameters.find { it.error in AD_REPLY_BLOCKED_ERRORS } != null -> {
            // Looks up the first match again, so if both block errors appear, the earlier one
            // decides.
            val blockError = body.parameters.first { it.error in AD_REPLY_BLOCKED_ERRORS }.error
            when (blockError) {
                "buyer-blocked-seller" -> AdReplyException.AdReplyBlockedException.BuyerBlockedSeller
                "seller-blocked-buyer" -> AdReplyException.AdReplyBlockedException.SellerBlockedBuyer
                else -> error("Unknown blocked state $blockError")
            }
        }
        // Parameters naming no known form field are dropped, so a "body" parameter plus an unknown
        // one yields a single FormFieldError; if none map, the list is empty.
        body.parameters.isNotEmpty() -> AdReplyException.FormException(
            body.parameters.mapNotNull {
                val field = it.toMessageFormField()
                if (field != null) {
                    FormFieldError(
                        field = field,
                        error = it.error,
                        message = it.message,
                    )
                } else {
                    null
                }
            },
        )
        else -> AdReplyException.Unknown(this)
    }
}

private fun ErrorParameterDto.toMessageFormField(): AdReplyFormField? {
    return when (parameter) {
        "body" -> AdReplyFormField.BODY
        "name" -> AdReplyFormField.NAME
        "email" -> AdReplyFormField.EMAIL
        "phone" -> AdReplyFormField.PHONE
        else -> null
    }
}

private val AD_REPLY_BLOCKED_ERRORS = listOf("buyer-blocked-seller", "seller-blocked-buyer")
