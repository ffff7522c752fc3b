package ch.tutti.data.api.network

/**
 * Contains the maintenance URL given in the responses headers for redirection purpose.
 *
 * @param url url to redirect the user to
 */
data class MaintenanceModeException(
    val error: Exception,
    val url: String?,
) : NetworkException(error)
