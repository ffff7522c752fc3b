/*
 * Adds url and logoUrl to a Profile and forwards all Profile members to the wrapped profile.
 */
package ch.tutti.data.model.profile

data class CompanyProfile(
    val url: String,
    val logoUrl: String,
    private val profile: Profile,
) : Profile by profile
