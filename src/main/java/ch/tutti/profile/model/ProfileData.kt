/*
 * Separates a signed-in user's account details from an anonymous state that holds no data.
 */
package ch.tutti.profile.model

sealed class ProfileData {
    data class AuthenticatedProfileData(
        val username: String,
        val email: String,
        val showSavedSearchOption: Boolean,
    ) : ProfileData()

    object AnonymousProfileData : ProfileData()
}
