/*
 * Network failure subtype whose subclasses must expose an optional parsed error body.
 */
package ch.tutti.data.api.network

import ch.tutti.api.models.errors.ErrorBodyDto

sealed class DescriptiveNetworkException(error: Throwable?) : NetworkException(error) {
    abstract val body: ErrorBodyDto?
}
