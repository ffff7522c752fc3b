package ch.tutti.data.api.network

import ch.tutti.api.models.errors.ErrorBodyDto

/**
 * Exception indicating a non-success HTTP code when performing an HTTP call. Wraps an underlying exception describing the issue.
 *
 * @property error Underlying exception describing the issue.
 * @param body Optional response body that caused this exception.
 */
data class HttpCallFailureException(
    val error: Exception,
    override val body: ErrorBodyDto? = null,
) : DescriptiveNetworkException(error)
