/*
 * Holds the profile id plus an optional page token and sort for one listings fetch.
 */
package ch.tutti.public_profile.data.datasources

internal data class PublicListingsFetchParams(
    val profileId: String,
    val searchToken: String?,
    val sortType: String?,
)
