/*
 * A session is either a guest or an authenticated user carrying an API token and a public id.
 */
package ch.tutti.common_domain.entities.session

sealed class Session {
    object GuestSession : Session()
    data class AuthenticatedSession(
        val apiToken: String,
        val publicId: String
    ) : Session()
}
