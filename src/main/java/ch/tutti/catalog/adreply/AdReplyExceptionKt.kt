/*
 * Turns any throwable from an ad reply attempt into an AdReplyException. Unauthenticated errors
 * become login required. Descriptive network errors are sorted by the error parameters in their
 * body, in this order: login-only first, then blocking, then per-field form errors. Anything else
 * becomes Unknown, wrapping the original.
 */
@file:JvmName("AdReplyExceptionKt")

package ch.tutti.catalog.adreply

import ch.tutti.api.models.errors.ErrorParameterDto
import ch.tutti.catalog.adreply.event.AdReplyFormField
import ch.tutti.data.api.network.DescriptiveNetworkException
import ch.tutti.data.error.UnauthenticatedException

private val AD_REPLY_BLOCKED_ERRORS = listOf(
  "buyer-blocked-seller",
  "seller-blocked-buyer"
)

fun Throwable.wrapAsAdReplyException(): AdReplyException = when (this) {
  is UnauthenticatedException -> AdReplyException.LoginRequiredException
  is DescriptiveNetworkException -> toAdReplyException()
  else -> AdReplyException.Unknown(this)
}

fun DescriptiveNetworkException.toAdReplyException(): AdReplyException {
  return extractMessage()
}

fun DescriptiveNetworkException.extractMessage(): AdReplyException {
  return body?.run {
    // A login error wins even when blocking or field errors are also present.
    if (parameters.firstOrNull { it.error == "ERROR_COPY_ONLY_IF_LOGGED_IN" } != null) {
      AdReplyException.LoginRequiredException
    } else if (parameters.firstOrNull { AD_REPLY_BLOCKED_ERRORS.contains(it.error) } != null) {
      val parameter = parameters.first { AD_REPLY_BLOCKED_ERRORS.contains(it.error) }
      when (parameter.error) {
        "buyer-blocked-seller" -> AdReplyException.AdReplyBlockedException.BuyerBlockedSeller
        "seller-blocked-buyer" -> AdReplyException.AdReplyBlockedException.SellerBlockedBuyer
        else -> error("Unknown blocked state ${parameter.error}")
      }
    } else if (parameters.isNotEmpty()) {
      // Parameters that name no known form field are dropped, so this can yield a FormException
      // with an empty list.
      AdReplyException.FormException(
        parameters.mapNotNull { parameter ->
          val field = parameter.toMessageFormField()
          field?.let { FormFieldError(it, parameter.error, parameter.message) }
        }
      )
    } else {
      // Null here, like a missing body, falls through to Unknown carrying this exception.
      null
    }
  } ?: AdReplyException.Unknown(this)
}

private fun ErrorParameterDto.toMessageFormField() =
  when (parameter) {
    "name" -> AdReplyFormField.NAME
    "email" -> AdReplyFormField.EMAIL
    "phone" -> AdReplyFormField.PHONE
    "body" -> AdReplyFormField.BODY
    else -> null
  }
