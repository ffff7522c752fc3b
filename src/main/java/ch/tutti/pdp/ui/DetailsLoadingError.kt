/*
 * Models details loading failures: a missing item, or a generic error with an optional message.
 */
package ch.tutti.pdp.ui

sealed class DetailsLoadingError {

    data object ItemNotFound : DetailsLoadingError()

    data class Generic(
        val message: String?,
    ) : DetailsLoadingError()

}
