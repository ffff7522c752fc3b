/*
 * Retrofit service that fetches a page of a profile's public items; Retrofit leaves the page token
 * and sort out of the query when they are null.
 */
package ch.tutti.public_profile.data.datasources

import ch.tutti.public_profile.data.dtos.ItemsListingDto
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

internal interface PublicListingsApi {
    @GET("/v10/account/public_items.json")
    suspend fun loadAds(
        @Query("id")
        profileId: String,
        @Query("nextpagetoken")
        nextPageToken: String? = null,
        @Query("sp")
        sort: String? = null,
    ): Response<ItemsListingDto>
}
