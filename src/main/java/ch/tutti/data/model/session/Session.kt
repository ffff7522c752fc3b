/*
 * Sealed, so every Session is either an AuthenticatedSession carrying its tokens or the
 * GuestSession singleton.
 */
package ch.tutti.data.model.session

sealed class Session {
    data class AuthenticatedSession(
        val uuid: String,
        val apiToken: String,
        val publicId: String,
    ): Session()
    object GuestSession: Session()
}
