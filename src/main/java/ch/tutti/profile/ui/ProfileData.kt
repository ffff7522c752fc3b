package ch.tutti.profile.ui

/**
 * Authenticated users carry account details; anonymous users carry none.
 */
sealed class ProfileData {
    data class AuthenticatedProfileData(
        val username: String,
        val email: String,
        val address: String,
        val logo: String,
        val url: String,
    ) : ProfileData()

    object AnonymousProfileData : ProfileData()
}
